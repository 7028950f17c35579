package com.prinorix.vsrecorduat.ui.record

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.widget.SignView
import com.prinorix.vsrecorduat.widget.WordText
import com.github.lzyzsd.jsbridge.BridgeWebView
import okhttp3.WebSocket
import org.json.JSONObject
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    lateinit var websocket: WebSocket

    lateinit var cameraManager: CameraManager

    /**
     * 分页：主页为recordTipsItems的索引，
     * 子页为tips的索引
     */
    var mainPageIndex: Int = 0
    lateinit var recordTipsItems: List<RecordTipsBean>
    var subPageIndex: Int = 0
    /**
     * Bound to the main looper, so posted tasks can touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    var transcriptionMark: Int = 0

    private var copyContent: String ?= null

    var makeTime: String = ""

    // 已经在线上的远端用户列表
    private val mRemoteUidList : MutableList<String> = mutableListOf()

    var isRemote: Boolean = false

    var ownerWhere: String = ""

    private var webUrl: String?= null

    private var paused = false

    private var faceOk = false

    private fun playVoiceClick(activity: VideoRecordActivity, view: View) {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "点击了语音播放按钮")
        if (::recordTipsItems.isInitialized) {
            // Assumes mainPageIndex and subPageIndex are in range; the cast fails if the element
            // is not a Tips.
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
            if (tips.templateType == "4") {
                val singView = findViewById<SignView>(R.id.singView)
                // The file name is imageType + "_" + executeRole + ".png" under the sign_image
                // directory for this insurance_no and makeTime.
                singView.deleteToFile(getSaveImageDirectory("sign_image",intent.getStringExtra("insurance_no"),makeTime) +
                        tips.templateContent.imageType + "_" + tips.templateContent.executeRole + ".png")
            }
            if (tips.templateType == "12") {
                findViewById<SignView>(R.id.statement_sign)
                    .deleteToFile(getSaveImageDirectory("sign_image",intent.getStringExtra("insurance_no"),makeTime) +
                        tips.templateContent.imageType + "_" + tips.templateContent.executeName + ".png")
                findViewById<SignView>(R.id.statement_sign)
                    .deleteDir(getSaveImageDirectory("statement_image",intent.getStringExtra("insurance_no"),makeTime))
                if(isRemote) {
                    // Throws if the customerType extra is missing or not a SerializableMap.
                    val customerType = (intent.extras?.get("customerType") as SerializableMap).map
                    // risk_clear goes only to the uid mapped to this tip's executeRole, and only
                    // while that uid is in mRemoteUidList.
                    for( key in customerType.keys) {
                        if (tips.templateContent.executeRole == key) {
                            if (mRemoteUidList.isNotEmpty()) {
                                for (uid in mRemoteUidList) {
                                    if (uid == customerType[key]) {
                                        val webSocketBean = WebSocketBean("command", "risk_clear", customerType[key], "")
                                        websocket.send(JSON.toJSONString(webSocketBean))
                                        findViewById<RecyclerView>(R.id.statement_list).remove()
                                        transcriptionMark = 0
                                        // Resets the statement text to its first character. Throws
                                        // if copyContent is null or empty.
                                        findViewById<WordText>(R.id.statement_word).setText(copyContent!!.substring(0, 1))
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // A tip whose speech hasn't finished and that was paused is resumed rather than
            // replayed; paused is cleared so the next click starts playback again.
            if (!tips.speechOk && paused) {
                mViewModel.resumeTTs()
                paused = false
                return
            }
            val voiceContent = tips.templateContent.voiceContent
            val speechContent = tips.templateContent.speechContent
            mViewModel.playTips(voiceContent, speechContent, tipsDoneCallback(activity, tips), tipsFailedCallback(activity, tips), activity)
        } else {
            Toast.makeText(activity, "没有初始化数据！", Toast.LENGTH_SHORT).show()
        }
    }

    private fun pdfClick(activity: VideoRecordActivity, view: View?, uri: String?, href: String): Boolean {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "手动点击了pdf")
        val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
        if (tips.speechOk) {
            try {
                val jsonObject = JSONObject(getClickableHtml(tips.templateContent.speechContent))
                if (jsonObject.getString("url") != null && !jsonObject.getString("url").equals("")) {
                    // In a local session the view is switched directly. In a remote session the
                    // URL is sent to the remote side, unless ownerWhere is "本地".
                    if (!isRemote) setView(1, false)
                    else if (isRemote) {
                        requireNotNull(websocket) { "websocket" }
                        if(ownerWhere != "本地") {
                            // Joins the extra parameters with "&" when the URL already has a query
                            // and "?" otherwise, e.g. "a?x=1" becomes "a?x=1&fromUserId=wx…" and
                            // "a" becomes "a?fromUserId=wx…".
                            val contentUrl = if (jsonObject.getString("url").contains("?")) {
                                WebSocketBean("url", jsonObject.getString("url") + "&fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token", "") + "&vcsAccount=" + userInfoBean.account, ownerWhere, "")
                            } else {
                                WebSocketBean("url", jsonObject.getString("url") + "?fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token", "") + "&vcsAccount=" + userInfoBean.account, ownerWhere, "")
                            }
                            websocket.send(JSON.toJSONString(contentUrl))
                        }
                    }

                    showWebView(href)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Always returns false, whether or not the PDF was opened.
        return false
    }

    private fun onlineNumChanged(activity: VideoRecordActivity, value: Any) {
        // value must be an Int or this cast throws.
        val num = value as Int
        findViewById<TextView>(R.id.online_num).text = Html.fromHtml("<font color='#FFB680'>$num</font>人")
        findViewById<TextView>(R.id.online_num_big).text = Html.fromHtml("|&nbsp;&nbsp;&nbsp;本地同框：<font color='#FFB680'>$num</font>人")
        if (::recordTipsItems.isInitialized) {
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
            // faceOk is false only when the face check is on and fewer faces than localFaceNumber
            // are seen; e.g. required 2, seen 1 gives false.
            faceOk = !(tips.faceLocation.isOpen && value.toInt() < tips.faceLocation.localFaceNumber)
            tips.faceLocation.localFace = value.toInt()
        }
    }

    // 远端在线人数
    private fun remoteOnlineNumChanged(activity: VideoRecordActivity, value: Any) {
        val num = value as Int
        findViewById<TextView>(R.id.remote_online_num).text = Html.fromHtml("<font color='#FFB680'>$num</font>人")
        if (::recordTipsItems.isInitialized) {
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
            // The required count is rtcDistalFaceNumber + rtcLocalFaceNumber, e.g. 1 + 1 = 2, so
            // one visible face sets faceOk to false.
            faceOk = !(tips.faceLocation.isOpen && value.toInt() < tips.faceLocation.rtcDistalFaceNumber + tips.faceLocation.rtcLocalFaceNumber)
            tips.faceLocation.oneDistalFace = value.toInt()
        }
    }

    // 远端在线人数
    private fun remoteOnlineNum1Changed(activity: VideoRecordActivity, value: Any) {
        val num = value as Int
        findViewById<TextView>(R.id.remote_online_num1).text = Html.fromHtml("<font color='#FFB680'>$num</font>人")
        if (::recordTipsItems.isInitialized) {
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
            // Both remote counters write the same faceOk, so the most recent update from either
            // one decides it.
            faceOk = !(tips.faceLocation.isOpen && value.toInt() < tips.faceLocation.rtcDistalFaceNumber + tips.faceLocation.rtcLocalFaceNumber)
            tips.faceLocation.twoDistalFace = value.toInt()
        }
    }

    private  fun currentTimeChanged(activity: VideoRecordActivity, value: Any) {
        findViewById<TextView>(R.id.current_time).text = value as String
        findViewById<TextView>(R.id.currentTime).text = value
    }

    private fun reloadClick(activity: VideoRecordActivity, view: View) {
        findViewById<BridgeWebView>(R.id.webView).reload()
        if(isRemote && ownerWhere != "本地") {
            // webUrl is sent as it is, so the remote side is reloaded with the last URL stored
            // here.
            val reloadText = WebSocketBean("url",  webUrl ,ownerWhere, "")
            websocket.send(JSON.toJSONString(reloadText))
        }
    }

    private fun retryClick(activity: VideoRecordActivity, view: View) {
        // The photo is taken 3000 ms later on the main looper. The UI below is reset at once, so
        // it shows "识别中..." during the wait.
        handler.postDelayed({
            cameraManager.takePhoto(takePhotoCallback(this))
        },3000)
        activity.findViewById<TextView>(R.id.tv_name).text = activity.getString(R.string.name, "")
        activity.findViewById<TextView>(R.id.tv_id_card).text = activity.getString(R.string.id_card, "")
        activity.findViewById<ImageView>(R.id.retry_again).remove()
        activity.findViewById<LinearLayout>(R.id.voice_layout).remove()
        activity.findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_ing_bg_shape)
        activity.findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_recognition)
        activity.findViewById<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#F8A148"))
        activity.findViewById<View>(R.id.v_l).setBackgroundColor(Color.parseColor("#F9E1C9"))
        activity.findViewById<TextView>(R.id.tv_state).text = "识别中..."

    }
}
