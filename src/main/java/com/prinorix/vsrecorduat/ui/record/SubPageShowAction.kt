/*
 * Starts a sub-page of the recording: marks speech as started, then branches on templateType. Type
 * "2" starts recognition with the recorder, "4" and "12" lock the expand buttons and fetch
 * signature or transcription tips, locally or over a live remote connection, and any other type is
 * marked complete at once and may auto-advance. Type "3" pages with a URL switch to the web layout
 * and, when remote, send the URL with user and token parameters over the websocket; type "10"
 * takes a picture. It ends by checking the location text, showing an exit dialog if it is empty,
 * and showing the operation hint.
 */
package com.prinorix.vsrecorduat.ui.record

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show

import org.json.JSONObject

import pl.droidsonroids.gif.GifImageView

/**
 * 视频录制，subPage数据展示
 */
class SubPageShowAction(
    private val activity: VideoRecordActivity,
    private val subPage: Tips,
) : () -> Unit {

    override fun invoke() {
        activity.findViewById<CheckBox>(R.id.control_content).show()
        // An expanded panel is collapsed first: the box is unchecked and its label reset before
        // the page content shows.
        if (activity.findViewById<CheckBox>(R.id.control_content).isChecked) {
            activity.findViewById<CheckBox>(R.id.control_content).isChecked = false
            activity.findViewById<CheckBox>(R.id.control_content).text = "收起"
        }
        activity.findViewById<GifImageView>(R.id.play).visibility = View.GONE
        activity.findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
        // Set for every type before branching; SubPageResetAction clears it again.
        subPage.speechOk = true
        if (subPage.templateType == "2") {
            //语音录制
            activity.findViewById<ImageView>(R.id.retry).hide()
            // The `!!` makes a missing insurance_no extra throw here rather than pass null to
            // recognition.
            activity.mViewModel.recognizeWithRecorder(
                activity.intent.getStringExtra("insurance_no")!!,
                activity
            )
            activity.findViewById<LinearLayout>(R.id.text_layout).show()
            activity.findViewById<LinearLayout>(R.id.progress_layout).show()
            activity.findViewById<LinearLayout>(R.id.text_layout)
                .setBackgroundResource(R.drawable.record_shape_sign)
        } else if (subPage.templateType == "4") {
            //签字
            activity.templateType = "4"
            activity.findViewById<ImageView>(R.id.expand).isClickable = false
            activity.findViewById<ImageView>(R.id.remote_expand).isClickable = false
            activity.findViewById<TextView>(R.id.eliminate).show()
            activity.findViewById<TextView>(R.id.complete).show()
            // A remote page fetches only while isRemoteConnection is true; this branch never sets
            // canNext, so the page stays incomplete until that work finishes.
            if (activity.isRemote) {
                if (activity.isRemoteConnection) {
                    activity.getRemoteSignature(subPage)
                }
            } else {
                activity.getLocalSignature(subPage.templateContent.executeName, subPage)
            }
        } else if (subPage.templateType == "12") {
            //转录
            activity.templateType = "12"
            activity.findViewById<ImageView>(R.id.expand).isClickable = false
            activity.findViewById<ImageView>(R.id.remote_expand).isClickable = false
            // The transcription marker starts again from 0 before the tips load.
            activity.transcriptionMark = 0
            if (activity.isRemote) {
                if (activity.isRemoteConnection) {
                    activity.getRemoteTranscriptionTips(subPage)
                }
            } else {
                activity.getTranscriptionTips(subPage)
            }
        } else {
            // Every type other than 2, 4 and 12 counts as complete as soon as it is shown, so
            // canNext opens at once.
            subPage.isChecked = true
            activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked = subPage.isChecked
            activity.canNext = true
            //自动选择时，两秒后进入下一页
            if (subPage.isAutoChoose == 1
                && subPage.templateType != "3"
                && subPage.templateType != "10"
            ) {
                activity.handler.postDelayed({
                    activity.startNextPage()
                }, VideoRecordActivity.DEFAULT_AUTO_SKIP_TIME)
            }
        }
        if (subPage.templateType == "3") {
            try {
                // The clickable HTML is parsed as JSON; a missing "url" key makes getString throw
                // JSONException, which is caught below and leaves the tips view unchanged.
                val speechContent = activity.getClickableHtml(subPage.templateContent.speechContent)
                val jsonObject = JSONObject(speechContent)
                if (jsonObject.getString("url") != null && "" != jsonObject.getString("url")) {
                    activity.findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                    activity.findViewById<RelativeLayout>(R.id.web_layout).visibility =
                        View.VISIBLE
                    // Local mode hands the layout to setView; remote mode forwards the URL to the
                    // peer instead.
                    if (!activity.isRemote) {
                        activity.setView(
                            1,
                            false
                        )
                    } else if (activity.isRemote) {
                        // The URL is sent only when a websocket exists and ownerWhere is not "本地".
                        if (activity.websocket != null && activity.ownerWhere != "本地") {
                            // Parameters join with "&" when the URL already has a query and with
                            // "?" otherwise, so "a.pdf?x=1" gets "&fromUserId=wx…" and "a.pdf"
                            // gets "?fromUserId=wx…"; the token falls back to an empty string when
                            // not stored.
                            if (jsonObject.getString("url").contains("?")) {
                                val pdfJson = WebSocketBean(
                                    "url",
                                    jsonObject.getString("url") + "&fromUserId=" + "wx" + activity.ownerWhere + "&toUserId=" + "wv" + activity.userInfoBean.id + "&vcsToken=" +
                                            DataStore.getString(
                                                "x-ycore-auth-user-token",
                                                ""
                                            ) + "&vcsAccount=" + activity.userInfoBean.account, activity.ownerWhere, ""
                                )
                                activity.websocket.send(JSON.toJSONString(pdfJson))
                            } else {
                                val pdfJson = WebSocketBean(
                                    "url",
                                    jsonObject.getString("url") + "?fromUserId=" + "wx" + activity.ownerWhere + "&toUserId=" + "wv" + activity.userInfoBean.id + "&vcsToken=" +
                                            DataStore.getString(
                                                "x-ycore-auth-user-token",
                                                ""
                                            ) + "&vcsAccount=" + activity.userInfoBean.account, activity.ownerWhere, ""
                                )
                                activity.websocket.send(JSON.toJSONString(pdfJson))
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Type 10 shows the capture layout and camera frame and takes a photo; every other type
        // removes the layout and hides the frame.
        if (subPage.templateType == "10") {
            activity.findViewById<RelativeLayout>(R.id.id_ing_layout).show()
            activity.findViewById<ImageView>(R.id.iv_camera_frame).show()
            activity.takePic()
        } else {
            activity.findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
            activity.findViewById<ImageView>(R.id.iv_camera_frame).hide()
        }
        activity.findViewById<LinearLayout>(R.id.failed_layout).remove()
        // isHintBoxDisplay overrides the frame visibility just set: 1 shows it and any other value
        // removes it, so a type 10 page with 0 ends with no frame.
        if (subPage.isHintBoxDisplay == 1) {
            activity.findViewById<ImageView>(R.id.iv_camera_frame).show()
        } else {
            activity.findViewById<ImageView>(R.id.iv_camera_frame).remove()
        }
        if (activity.isRemote) {
            // Empty location text means no position was obtained; the dialog carries the remote or
            // local denied action, whichever matches the mode.
            if (activity.findViewById<TextView>(R.id.remote_location).text.isEmpty()) {
                OneButtonDialog(
                    RemoteLocationDeniedAction(activity),
                    "无法获取远端地理位置，请重新授权，再次录制"
                ).show(activity.supportFragmentManager, "")
            }
        } else {
            if (activity.findViewById<TextView>(R.id.location).text.isEmpty()) {
                OneButtonDialog(
                    LocationDeniedAction(activity),
                    "无法获取地理位置，请重新授权，再次录制"
                ).show(activity.supportFragmentManager, "")
            }
        }
        //根据是否有操作提示来判断是否显示
        if (subPage.templateContent.operationHint?.isNotEmpty() == true) {
            // Reached only for a non-null, non-empty operationHint; a null or empty hint removes
            // the layout.
            activity.findViewById<TextView>(R.id.hint).text =
                "提示：" + subPage.templateContent.operationHint
            activity.findViewById<LinearLayout>(R.id.hintLayout).show()
        } else {
            activity.findViewById<LinearLayout>(R.id.hintLayout).remove()
        }
    }
}
