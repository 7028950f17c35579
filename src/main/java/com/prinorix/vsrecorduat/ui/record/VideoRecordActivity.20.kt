package com.prinorix.vsrecorduat.ui.record

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.utils.getChronometerSeconds
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressIndicator
import com.prinorix.vsrecorduat.widget.SignView
import okhttp3.WebSocket
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import pl.droidsonroids.gif.GifImageView
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private var mainPageIndex = 0
    private var subPageIndex = 0

    private var videoRecordCompleted = false

    private var canNext = false

    private lateinit var recordTipsItems: MutableList<RecordTipsBean>

    private val handler = Handler(Looper.getMainLooper())

    private var templateType: String? = null

    private var isRemote = false

    //构建时间
    private var makeTime: String? = null

    //对端在哪
    private var ownerWhere: String? = null
    private lateinit var websocket: WebSocket

    private var transcriptionMark = 0

    /**
     * 回到指定页面
     * @param pair 主副标题 index
     */
    private fun skipSelectNode(pair: Pair<Int, Int>) {
        val pageIndex = ScoreHelper.indexList[ScoreHelper.childIndexMap[pair]!!]
        mainPageIndex = pageIndex.first
        subPageIndex = pageIndex.second
        findViewById<TextView>(R.id.online_num).show()
        findViewById<TextView>(R.id.remote_online_num).show()
        findViewById<TextView>(R.id.remote_online_num1).show()
        setTextLayoutDefault()

        canNext = false
        findViewById<ImageView>(R.id.expand).isClickable = true
        findViewById<ImageView>(R.id.remote_expand).isClickable = true
        val currentTipsInfo = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
        currentTipsInfo.faceOk = false
        currentTipsInfo.voiceOk = false
        currentTipsInfo.signOk = false
        currentTipsInfo.copyOk = false
        currentTipsInfo.intelBuckleScore = "0"
        //记录当前页面的开始时间
        currentTipsInfo.startTime =
            findViewById<Chronometer>(R.id.online_time).text.toString().getChronometerSeconds()
        findViewById<TextView>(R.id.titleContent).text = "[更正]  ${currentTipsInfo.subTitle}"
        findViewById<TextView>(R.id.titleType).text = currentTipsInfo.templateDesc
        if (!(currentTipsInfo.templateContent.speechContent == null || currentTipsInfo.templateContent.speechContent == "")) {
            findViewById<HtmlTextView>(R.id.tipsContent).setLinkTextColor(Color.BLUE)
            findViewById<HtmlTextView>(R.id.tipsContent).setHtml(currentTipsInfo.templateContent.speechContent)

        }
        findViewById<TextView>(R.id.tv_progress).show()
        if (findViewById<CheckBox>(R.id.control_content).isChecked) {
            findViewById<CheckBox>(R.id.control_content).isChecked = false
            findViewById<CheckBox>(R.id.control_content).text = "收起"
        }
        if (currentTipsInfo.templateType == "4") {
            findViewById<SignView>(R.id.singView).deleteToFile(
                getSaveImageDirectory(
                    "sign_image",
                    intent.getStringExtra("insurance_no"),
                    makeTime
                ) + currentTipsInfo.templateContent.imageType + "_" + currentTipsInfo.templateContent.executeRole + ".png"
            )
        }
        if (currentTipsInfo.templateType == "12") {
            findViewById<SignView>(R.id.statement_sign).deleteDir(
                getSaveImageDirectory(
                    "statement_image",
                    intent.getStringExtra("insurance_no"),
                    makeTime
                )
            )
            findViewById<SignView>(R.id.statement_sign).deleteToFile(
                getSaveImageDirectory(
                    "sign_image",
                    intent.getStringExtra("insurance_no"),
                    makeTime
                ) + currentTipsInfo.templateContent.imageType + "_" + currentTipsInfo.templateContent.executeName + ".png"
            )
        }
        currentTipsInfo.faceLocation.localFace = 0
        currentTipsInfo.faceLocation.oneDistalFace = 0
        currentTipsInfo.faceLocation.twoDistalFace = 0
        if (currentTipsInfo.canPlayVoice == 0) {
            canNext = true
            findViewById<GifImageView>(R.id.play).visibility = View.GONE
            findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.itemCompleted).isChecked = true
            currentTipsInfo.isChecked = true
            currentTipsInfo.speechOk = true
            findViewById<CheckBox>(R.id.control_content).show()
        } else {
            getMViewModel().playTips(
                currentTipsInfo.templateContent.voiceContent,
                currentTipsInfo.templateContent.speechContent,
                {
                    findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.pause).visibility = View.GONE
                    findViewById<CheckBox>(R.id.control_content).remove()
                    currentTipsInfo.signOk = false
                    currentTipsInfo.copyOk = false
                    currentTipsInfo.speechOk = false
                    currentTipsInfo.voiceOk = false
                    currentTipsInfo.pdfViewOk = false
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = false
                    currentTipsInfo.isChecked = false
                    canNext = false
                    currentTipsInfo.intelBuckleScore = "0"
                    findViewById<LinearLayout>(R.id.text_layout).remove()
                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                    findViewById<LinearLayout>(R.id.voice_layout).remove()
                    if (currentTipsInfo.templateType == "3") {
                        try {
                            val json1 = currentTipsInfo.templateContent.speechContent
                            val v = getClickableHtml(json1)
                            showWebView(v)
                            findViewById<TipsScrollView>(R.id.tipsScroll).show()
                            findViewById<RelativeLayout>(R.id.web_layout).visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
                {
                    findViewById<CheckBox>(R.id.control_content).show()
                    findViewById<GifImageView>(R.id.play).visibility = View.GONE
                    findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                    currentTipsInfo.speechOk = true
                    if (currentTipsInfo.templateType == "2") {
                        findViewById<ImageView>(R.id.retry).hide()
                        getMViewModel().recognizeWithRecorder(
                            intent.getStringExtra("insurance_no"),
                            this@VideoRecordActivity
                        )
                        findViewById<LinearLayout>(R.id.text_layout).show()
                        findViewById<LinearLayout>(R.id.progress_layout).show()
                        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
                        findViewById<LinearLayout>(R.id.hintLayout).remove()
                        findViewById<ImageView>(R.id.iv_camera_frame).remove()
                    } else if (currentTipsInfo.templateType == "4") {
                        templateType = "4"
                        findViewById<ImageView>(R.id.expand).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        findViewById<SignView>(R.id.singView).clear()
                        DataStore.putBool("isCorrections", true)
                        if (isRemote) {
                            findViewById<TextView>(R.id.eliminate).remove()
                            findViewById<TextView>(R.id.complete).remove()
                            findViewById<TextView>(R.id.signingRetry_sing).show()
                            getRemoteSignature(currentTipsInfo)
                        } else {
                            findViewById<TextView>(R.id.eliminate).show()
                            findViewById<TextView>(R.id.complete).show()
                            findViewById<TextView>(R.id.signingRetry_sing).remove()
                            getLocalSignature(
                                currentTipsInfo.templateContent.executeName, currentTipsInfo
                            )
                        }
                    } else if (currentTipsInfo.templateType == "12") {
                        templateType = "12"
                        findViewById<ImageView>(R.id.expand).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        DataStore.putBool("isCorrections", true)
                        transcriptionMark = 0
                        findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                        findViewById<LinearLayout>(R.id.statement_layout).show()
                        findViewById<RecyclerView>(R.id.statement_list).remove()
                        if (isRemote) {
                            getRemoteTranscriptionTips(currentTipsInfo)
                        } else {
                            getTranscriptionTips(currentTipsInfo)
                        }
                    } else {
                        currentTipsInfo.isChecked = true
                        findViewById<CheckBox>(R.id.itemCompleted).isChecked = true
                        canNext =
                            currentTipsInfo.templateType == "1" || currentTipsInfo.templateType == "4" || currentTipsInfo.templateType == "12"
                        if (currentTipsInfo.isAutoChoose == 1 && currentTipsInfo.templateType != "3" && currentTipsInfo.templateType != "10") {
                            handler.postDelayed({
                                startNextPage()
                            }, 2000)
                        }
                    }

                    if (currentTipsInfo.templateType == "10") {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).show()
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                        takePic()
                    } else {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
                        findViewById<ImageView>(R.id.iv_camera_frame).hide()
                    }
                    if (currentTipsInfo.templateType == "3") {
                        try {
                            val json = currentTipsInfo.templateContent.speechContent
                            val v = getClickableHtml(json)
                            val jsonObj = JSONObject(v)
                            if (jsonObj.getString("url") != null) {
                                if (!jsonObj.getString("url").equals("")) {
                                    findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                                    findViewById<RelativeLayout>(R.id.web_layout).visibility = View.VISIBLE
                                    if (!isRemote) {
                                        setView(1, false)
                                    } else {
                                        if (isRemote) {
                                            if (ownerWhere != "本地") {
                                                val string = jsonObj.getString("url")
                                                if (string.contains("?")) {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        jsonObj.getString("url") + "&fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token", ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,
                                                        ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                } else {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        jsonObj.getString("url") + "?fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token", ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,
                                                        ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    //设置操作提示
                    if (currentTipsInfo.templateContent.operationHint.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.hintLayout).remove()
                    } else {
                        findViewById<TextView>(R.id.hint).text = "提示：" + currentTipsInfo.templateContent.operationHint
                        findViewById<LinearLayout>(R.id.hintLayout).show()
                    }
                    //设置人脸识别框
                    if (currentTipsInfo.isHintBoxDisplay == 1) {
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                    } else {
                        findViewById<ImageView>(R.id.iv_camera_frame).remove()
                    }
                }, this
            )
        }
        findViewById<CheckBox>(R.id.itemCompleted).isChecked = false
        findViewById<CheckBox>(R.id.itemCompleted).isClickable = false
        findViewById<ImageView>(R.id.next).setImageResource(R.mipmap.right)
        findViewById<TextView>(R.id.tv_progress).text = "${mainPageIndex + 1}/${recordTipsItems.size}"
        findViewById<ProgressIndicator>(R.id.progress_indicator).canvasCurrentIndex(mainPageIndex)
        findViewById<TextView>(R.id.titleTypeNum).text = "第 ${mainPageIndex + 1} 步"
        videoRecordCompleted = true
        findViewById<ScrollView>(R.id.score_list_layout).remove()
        findViewById<RelativeLayout>(R.id.content_layout2).show()
        getMViewModel().getUploadLog(
            intent.getStringExtra("insurance_no"),
            "更正节点，主：" + currentTipsInfo.templateDesc + ",子：" + currentTipsInfo.subTitle + ",第${mainPageIndex + 1}步"
        )
    }
}
