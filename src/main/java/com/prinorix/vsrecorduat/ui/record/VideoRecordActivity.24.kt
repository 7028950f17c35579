package com.prinorix.vsrecorduat.ui.record

import android.media.projection.MediaProjectionManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView
import com.prinorix.vsrecorduat.widget.WordText
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudListener
import okhttp3.WebSocket
import unnamed.BaseVMActivity
import java.io.File

/**
 * Screen for a recording session in a TRTC room. Remote participants' video fills two remote
 * slots, and either the local camera or one remote feed is shown on the main view.
 */
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private var mRoomId = ""

    var mTRTCCloud: TRTCCloud? = null
    private var webUrl: String? = null
    private var customRender: CustomFrameRender? = null

    private val mRemoteUidList: MutableList<String> =
        mutableListOf()

    private var manager: MediaProjectionManager? = null

    lateinit var cameraManager: CameraManager

    var isRemoteConnection: Boolean = false
    var isStartRecording: Boolean = false
    private var needFull: Boolean = false
    var confirmDialog: ConfirmRecordingDialog? = null

    var isVideos = false
    lateinit var recordTipsItems: MutableList<RecordTipsBean>
    var mainPageIndex = 0
    var subPageIndex = 0
    var transcriptionMark = 0
    val list: MutableList<String> = mutableListOf()
    var templateType: String? = null
    var makeTime: String? = null
    var ownerWhere: String? = null
    lateinit var websocket: WebSocket
    private var remoteHomeScreen = 0
    var shareId: ArrayList<String> = ArrayList()
    private var locationId: String? = null
    private var copyContent: String? = null


    private var isOwnerScreen: Boolean = false
    private var isRemoteOne: Boolean = true
    private var isRemoteLink = false
    private var isOnstop = false

    /**
     * Handles remote users joining and leaving. A user's video becoming available is treated as a
     * join, and becoming unavailable as a leave.
     */
    inner class TRTCCloudImplListener : TRTCCloudListener() {


        /**
         * userId must be non-empty, because both branches read its last character with
         * substring(length - 1).
         */
        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            isRemoteLink = available
            if (available) {
                locationId = userId
                // user ids ending in "1" take the first remote slot
                val substring: String = userId.substring(userId.length - 1)
                if (substring == "1"){
                    // Index 0 is reserved for the "…1" user, so mRemoteUidList[0] is slot one and
                    // [1] is slot two. For example, if "a2" joins and then "b1", the list becomes
                    // ["b1", "a2"]. Later render calls depend on these positions.
                    mRemoteUidList.add(0,userId)
                }else{
                    mRemoteUidList.add(userId)
                }


                // list holds each userId at most once, so its size counts distinct joined users
                // for the comparison with shareId below.
                if (list.size > 0 && list != null) {
                    if (!list.contains(userId)) {
                        list.add(userId)
                    }
                } else {
                    list.add(userId)
                }
                "用户进来了".print()
                findViewById<ImageView>(R.id.next).setClickable(true)
                findViewById<ImageView>(R.id.preNext).setClickable(true)
                findViewById<ImageView>(R.id.next).isEnabled = true
                isRemoteConnection = true


                refreshRemoteVideoViews()
                mTRTCCloud!!.startSystemAudioLoopback()

                findViewById<RelativeLayout>(R.id.localLargeLayout).remove()
                // On the first join in video mode, this picks the main view. If the local role
                // label is shown, the local camera is used. If remote one's label is shown, slot 0
                // is used. Otherwise, when two remotes are present, slot 1 is used.
                // remoteHomeScreen stores 1 or 2 so later joins re-render the same remote.
                if (isVideos) {
                    findViewById<ImageView>(R.id.video_view).remove()
                    findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                    if (findViewById<TextView>(R.id.local_role_one).isShown) {
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                        cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                        findViewById<ImageView>(R.id.video_view).show()
                    }else if (findViewById<TextView>(R.id.remote_one_role_one).isShown){
                        remoteHomeScreen = 1
                        isOwnerScreen = true
                        isRemoteOne = true
                        startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
                    }else if (mRemoteUidList.size>1){
                        remoteHomeScreen = 2
                        isOwnerScreen = true
                        isRemoteOne = false
                        startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
                    }
                    // While the activity is stopped, this posts "onStart" = false instead of
                    // capturing. Otherwise it blocks this callback's thread for 1500 ms before
                    // calling startScreenCapture.
                    if(isOnstop){
                        LiveEventBus.get<Boolean>("onStart").post(false)
                    }else{
                        Thread.sleep(1500)
                        startScreenCapture()
                    }
                } else {
                    // Later joins keep whichever remote was already on the main view:
                    // remoteHomeScreen 1 uses index 0 and 2 uses index 1. With 0 and no owner
                    // screen, the view falls back to the local camera. Index 1 needs two entries
                    // in mRemoteUidList.
                    if (isOwnerScreen) {
                        findViewById<ImageView>(R.id.video_view).remove()
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                        if (remoteHomeScreen == 1){
                            startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
                        }else{
                            startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
                        }
                    } else if (remoteHomeScreen == 1) {
                        findViewById<ImageView>(R.id.video_view).remove()
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                        startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
                    } else if (remoteHomeScreen == 2) {
                        findViewById<ImageView>(R.id.video_view).remove()
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                        startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
                    } else {
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                        cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                        findViewById<ImageView>(R.id.video_view).show()
                    }
                }

                LiveEventBus.get<String>("mini_entered").post(userId)
                "list:${list.size},shareId:${shareId.size}".print()
                Log.e("mini_entered", "${isStartRecording}")
                // The recording confirmation appears only when recording has not started, every
                // expected participant in shareId has joined, and no dialog has been created yet.
                // Confirming sets isStartRecording. confirmDialog is never cleared here, so this
                // listener shows it at most once.
                if (
                    !isStartRecording&&
                    list.size == shareId.size &&
                    confirmDialog == null
                ) {
                    val function: () -> Unit = {
                        isStartRecording = true
                    }
                    confirmDialog =
                        ConfirmRecordingDialog(function,"温馨提示")
                    confirmDialog!!.showAllowingStateLoss(
                        this@VideoRecordActivity.supportFragmentManager,
                        ""
                    )

                }
                // recordTipsItems is lateinit. Without this check, a join that arrives before the
                // tips are loaded would throw. The current tip is
                // recordTipsItems[mainPageIndex].tipsList[subPageIndex].
                if (this@VideoRecordActivity::recordTipsItems.isInitialized) {
                    val recordTipsBean = recordTipsItems[mainPageIndex]
                    val tipsBean = recordTipsBean.tipsList[subPageIndex]
                    // The "rote" extra maps role keys to userIds. The non-null cast throws if the
                    // extra is absent.
                    val serializableMap = intent.extras?.get("rote") as SerializableMap
                    val rote = serializableMap.map
                    // For a signature step (templateType "4"), the joining user is asked to sign
                    // only if they hold the step's executeRole and their signature file does not
                    // exist yet. The expand buttons are locked while signing. The file is
                    // "<imageType>_<executeRole>.png" under the sign_image directory; for example,
                    // imageType "A" and role "x" give ".../A_x.png".
                    if (tipsBean.templateType == "4") {
                        for (key in rote.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == rote[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeRole}.png"
                                val audio_path = File(image_path)
                                if (!FileUtil.fileIsExists(audio_path.absolutePath)) {
                                    templateType = "4"
                                    findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                                    findViewById<ImageView>(R.id.expand).setClickable(false)
                                    getRemoteSignature(tipsBean)
                                }
                            }
                        }
                    }
                    val customerType = intent.extras?.get("customerType") as SerializableMap
                    val crote = customerType.map
                    // A transcription step (templateType "12") names its file with executeName
                    // rather than executeRole. An existing file means the transcription is already
                    // done.
                    if (tipsBean.templateType == "12") {
                        for (key in crote.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == crote[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeName}.png"
                                val audio_path = File(image_path)
                                if (!FileUtil.fileIsExists(audio_path.absolutePath)) {
                                    templateType = "12"
                                    findViewById<ImageView>(R.id.expand).setClickable(false)
                                    findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                                    getRemoteTranscriptionTips(tipsBean)
                                    findViewById<RecyclerView>(R.id.statement_list).show()
                                    // This shows the single character at transcriptionMark, so
                                    // copyContent must be non-null and transcriptionMark less than
                                    // its length. For example, "abc" with mark 1 shows "b".
                                    findViewById<WordText>(R.id.statement_word).setText(
                                        copyContent!!.substring(
                                            transcriptionMark,
                                            transcriptionMark + 1
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // On a step of templateType "3", when ownerWhere is not "本地", webUrl is sent
                    // again over the websocket so a newly joined user receives it.
                    if (tipsBean.templateType == "3" && ownerWhere != "本地") {
                        val bean = WebSocketBean("url", webUrl, ownerWhere, "")
                        websocket.send(JSON.toJSONString(bean))
                    }
                }

            } else {
                // Leave path: stops that user's view, clears the connection flags and removes the
                // user from both lists before logging the departure.
                mTRTCCloud!!.stopRemoteView(userId)
                isRemoteConnection = false
                needFull = false
                refreshRemoteVideoViews()
                list.remove(userId)
                mRemoteUidList.remove(userId)
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "当前用户:" + userId + "退出了该房间:" + mRoomId
                )
                // If a remote feed is on the main view and the leaver is the one shown ("…1" with
                // isRemoteOne, or "…2" without), the main view switches back to the local camera
                // and custom rendering stops. In every case the leaver's tile is marked broken and
                // made unclickable.
                if(findViewById<TXCloudVideoView>(R.id.remote_video_view2).isShown){
                    val userid: String? = userId.substring(userId.length - 1)
                    if(userid == "1"){
                        if (isRemoteOne){
                            findViewById<RelativeLayout>(R.id.remote_one_break).visibility= View.VISIBLE
                            findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = false
                            findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                            findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                            cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                            customRender?.stop()
                            findViewById<ImageView>(R.id.video_view).show()
                        }else{
                            findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = false
                            findViewById<RelativeLayout>(R.id.remote_one_break).visibility= View.VISIBLE
                            findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                        }
                    }
                    if(userid == "2"){
                        if (!isRemoteOne){
                            findViewById<RelativeLayout>(R.id.remote_two_break).visibility= View.VISIBLE
                            findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = false
                            findViewById<ImageView>(R.id.remote_expand1).setClickable(false)
                            findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                            cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                            customRender?.stop()
                            findViewById<ImageView>(R.id.video_view).show()
                        }else{
                            findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = false
                            findViewById<ImageView>(R.id.remote_expand1).setClickable(false)
                            findViewById<RelativeLayout>(R.id.remote_two_break).visibility= View.VISIBLE
                        }

                    }
                }else{
                    val userid: String? = userId.substring(userId.length - 1)
                    if(userid == "1"){
                        findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                        findViewById<RelativeLayout>(R.id.remote_one_break).visibility= View.VISIBLE

                    }
                    val userid2: String? = userId.substring(userId.length - 1)
                    if(userid2 == "2"){
                        findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand1).setClickable(false)
                        findViewById<RelativeLayout>(R.id.remote_two_break).visibility= View.VISIBLE
                    }
                }
                // When someone leaves during a signature or transcription step, the step's status
                // is derived from whether the expected file exists. A missing file shows a failure
                // message, and an existing one shows a success state.
                if (this@VideoRecordActivity::recordTipsItems.isInitialized) {
                    val recordTipsBean = recordTipsItems[mainPageIndex]
                    val tipsBean = recordTipsBean.tipsList[subPageIndex]
                    val serializableMap = intent.extras?.get("rote") as SerializableMap
                    val rote = serializableMap.map
                    if (tipsBean.templateType == "4") {
                        for (key in rote.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == rote[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeRole}.png"
                                val audio_path = File(image_path)
                                if (!FileUtil.fileIsExists(audio_path.absolutePath)) {
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    findViewById<TextView>(R.id.sign_text).show()
                                    findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(
                                        R.drawable.record_shape
                                    )
                                    findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(
                                        R.mipmap.failed
                                    )
                                    findViewById<TextView>(R.id.sign_text).setText("签字失败")
                                    findViewById<ImageView>(R.id.sign_image).remove()
                                    findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                                } else {
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    findViewById<TextView>(R.id.sign_text).remove()
                                    findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(
                                        R.drawable.record_shape_sign
                                    )
                                    findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.answer_yes)
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    // The saved signature is reloaded from the same path that was
                                    // checked above, then displayed in place of the signing view.
                                    val bitmap = findViewById<SignView>(R.id.singView).convertStringToIcon(
                                        File(getSaveImageDirectory("sign_image", intent.getStringExtra("insurance_no"), makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeRole}.png")
                                    )
                                    findViewById<ImageView>(R.id.sign_image).setImageBitmap(bitmap)
                                    findViewById<ImageView>(R.id.sign_image).show()
                                    findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                                }
                            }
                        }
                    }
                    val customerType = intent.extras?.get("customerType") as SerializableMap
                    val crote = customerType.map
                    // Same check as the join path, again using executeName in the file name.
                    // Without the file, the statement list is hidden and a retry message is shown.
                    if (tipsBean.templateType == "12") {
                        for (key in crote.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == crote[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeName}.png"
                                val audio_path = File(image_path)
                                if (!FileUtil.fileIsExists(audio_path.absolutePath)) {
                                    findViewById<LinearLayout>(R.id.statement_layout).remove()
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                    findViewById<TextView>(R.id.statement_text).show()
                                    findViewById<ImageView>(R.id.statement_image).remove()
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(
                                        R.drawable.record_shape
                                    )
                                    findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(
                                        R.mipmap.failed
                                    )
                                    findViewById<TextView>(R.id.statement_text).setText("抄录失败，请重新抄录!")
                                } else {
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                    findViewById<TextView>(R.id.statement_text).remove()
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(
                                        R.drawable.record_shape_sign
                                    )
                                    findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(R.mipmap.answer_yes)
                                    findViewById<ImageView>(R.id.statement_image).show()
                                    findViewById<LinearLayout>(R.id.statement_layout).remove()
                                }
                            }
                        }
                    }
                }

              }
        }
    }



}
