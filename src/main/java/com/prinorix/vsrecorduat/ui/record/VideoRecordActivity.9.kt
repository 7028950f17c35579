package com.prinorix.vsrecorduat.ui.record

import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressIndicator
import okhttp3.WebSocket
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import pl.droidsonroids.gif.GifImageView
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private var isRemote: Boolean = false
    private lateinit var websocket: WebSocket
    private lateinit var recordTipsItems: List<RecordTipsBean>
    private var mainPageIndex = 0
    private var subPageIndex = 0
    private var rejectSignNumber = 0
    private var canNext = false
    private var templateType: String? = null

    private var ownerWhere: String = ""

    private val list = mutableListOf<String>()

    private fun startRecording(it: Pair<Boolean, List<RecordTipsBean>?>) {
        if (it.first) {
            if (it.second.isNullOrEmpty()) {
                return
            }
            recordTipsItems = it.second!!
            rejectSignNumber = 0
            recordTipsItems.forEach { item ->
                item.tipsList.forEach {
                    it.pdfViewOk = false
                    it.idResult = false
                    it.voiceOk = false
                    it.faceOk = false
                    it.speechOk = false
                    it.copyOk = false
                    it.signOk = false
                    it.isChecked = false
                    it.intelBuckleScore = "0"

                    if (it.templateType == "4" || it.templateType == "12") {
                        rejectSignNumber++
                        DataStore.putInt(
                            "${intent.getStringExtra("insurance_no")}" + "number",
                            rejectSignNumber
                        )
                    }
                    Log.e("getRecordTips1", "getRecordTips: $rejectSignNumber" )
                }
            }
            findViewById<ProgressIndicator>(R.id.progress_indicator).init(recordTipsItems.size)
            findViewById<TextView>(R.id.tv_progress).text = "1/${recordTipsItems.size}"

            val currentTip = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            findViewById<TextView>(R.id.titleType).text = currentTip.templateDesc
            findViewById<TextView>(R.id.titleContent).text = currentTip.subTitle
            findViewById<HtmlTextView>(R.id.tipsContent)
                .setHtml(currentTip.templateContent.speechContent)
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]

            if (tips.canPlayVoice == 0) {
                // 不播放语音
                canNext = true
                findViewById<GifImageView>(R.id.play).visibility = View.GONE
                findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                tips.isChecked = true
                findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.isChecked
                tips.speechOk = true
                findViewById<CheckBox>(R.id.control_content).show()
            } else {
                // 播放语音
                mViewModel.playTips(currentTip.templateContent.voiceContent,currentTip.templateContent.speechContent, complete = {
                    findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.pause).visibility = View.GONE
                    findViewById<CheckBox>(R.id.control_content).remove()
                    canNext = false
                    tips.signOk = false
                    tips.copyOk = false
                    tips.speechOk = false
                    tips.voiceOk = false
                    tips.pdfViewOk = false
                    tips.isChecked = false
                    tips.intelBuckleScore = "0"
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.isChecked
                    findViewById<LinearLayout>(R.id.text_layout).remove()
                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                    findViewById<LinearLayout>(R.id.voice_layout).remove()
                    /**
                     * 播放到需要显示的环节，进行显示
                     * */
                    if ("3" == tips.templateType) {
                        // 识别网页
                        try {
                            val string = getClickableHtml(tips.templateContent.speechContent)
                            showWebView(string)
                            findViewById<TipsScrollView>(R.id.tipsScroll).show()
                            findViewById<RelativeLayout>(R.id.web_layout).visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }, start = {
                    findViewById<GifImageView>(R.id.play).visibility = View.GONE
                    findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                    findViewById<CheckBox>(R.id.control_content).show()
                    if (currentTip.templateType == "4") {

                        templateType = "4"
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        findViewById<ImageView>(R.id.expand).isClickable = false

                        if (isRemote) {
                            getRemoteSignature(currentTip)
                        } else {
                            getLocalSignature(currentTip.templateContent.executeName, currentTip)
                        }
                    }

                    if (currentTip.templateType == "12") {
                        templateType = "12"
                        findViewById<ImageView>(R.id.expand).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        if (isRemote) {
                            getRemoteTranscriptionTips(currentTip)
                        } else {
                            getTranscriptionTips(currentTip)
                        }
                    }

                    if (currentTip.templateType == "2") {
                        findViewById<ImageView>(R.id.retry).hide()
                        mViewModel.recognizeWithRecorder(
                            intent.getStringExtra("insurance_no"), this
                        )
                        findViewById<LinearLayout>(R.id.text_layout).show()
                        findViewById<LinearLayout>(R.id.progress_layout).show()
                        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)

                    }


                    if (tips.templateContent.operationHint.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.hintLayout).remove()
                    } else {
                        findViewById<TextView>(R.id.hint).text = "提示：${tips.templateContent.operationHint}"
                        findViewById<LinearLayout>(R.id.hintLayout).show()
                    }
                    // 是否显示框
                    if (tips.isHintBoxDisplay() == 1) {
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                    } else {
                        findViewById<ImageView>(R.id.iv_camera_frame).remove()
                    }
                    if ("3" == tips.templateType) {
                        // 识别网页
                        try {
                            val string = getClickableHtml(tips.templateContent.speechContent)
                            val jsonobject = JSONObject(string)
                            if (jsonobject.getString("url") != null && !jsonobject.getString("url").equals("")) {
                                findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                                findViewById<RelativeLayout>(R.id.web_layout).visibility =
                                    View.VISIBLE

                                if (!isRemote){
                                    this@VideoRecordActivity.setView(1, false)
                                }else if (isRemote){
                                    if (ownerWhere!="本地"){
                                        if (jsonobject.getString("url").contains("?")) {
                                            websocket.send(
                                                JSON.toJSONString(
                                                    WebSocketBean(
                                                        "url",
                                                        jsonobject.getString("url")+
                                                                "&fromUserId=" + "wx"+ownerWhere +
                                                                "&toUserId=" + "wv"+userInfoBean.id +
                                                                "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token","") +
                                                                "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,""
                                                    )
                                                )
                                            )
                                        } else {
                                            websocket.send(
                                                JSON.toJSONString(
                                                    WebSocketBean(
                                                        "url",
                                                        jsonobject.getString("url")+
                                                                "?fromUserId=" + "wx"+ownerWhere +
                                                                "&toUserId=" + "wv"+userInfoBean.id +
                                                                "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token","") +
                                                                "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,""
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    if (tips.templateType == "10") {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).show()
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                        takePic()
                    } else {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
                        findViewById<ImageView>(R.id.iv_camera_frame).hide()
                    }

                    findViewById<LinearLayout>(R.id.failed_layout).remove()
                }, this)
            }
        }
    }
}
