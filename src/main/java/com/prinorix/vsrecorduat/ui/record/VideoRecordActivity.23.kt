package com.prinorix.vsrecorduat.ui.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.telephony.TelephonyManager
import android.view.TextureView
import android.widget.Toast
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordBean
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.print
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import java.io.File
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.Subscribe
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    var confirmDialog: ConfirmRecordingDialog? = null

    private var number: String? = null

    private var mTRTCCloud: TRTCCloud? = null     ///腾讯SDK实例

    private var helper: ScreenRecordHelper? = null

    private var recordTipsItems: MutableList<RecordTipsBean>? = null
    private val handler = Handler(Looper.getMainLooper())

    private var dialog: CommonDialog? = null

    var isBackstage = false

    private var isOnstop = false

    private var insuranceNo: String? = null
    private var makeTime: String? = null
    private val list: MutableList<String> = ArrayList()

    inner class MuxHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                print("收到文件合并发送的 handler消息 = ${msg.what}")
                // Only what 1001 counts as a successful audio/video merge; every other value takes
                // the failure branch below.
                if (msg.what == 1001) {
                    if (recordTipsItems != null) {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!, "远程录制，音视频合并成功" )
                        // Tip results are saved twice, in DataStore under "final_<number>" and as
                        // a JSON file with a trailing newline, and only when tips were loaded.
                        val consistentTipsResult = DataPoolUtils.constructorTipsResult(recordTipsItems!!)
                        DataStore.putString("final_$number", Gson().toJson(consistentTipsResult))
                        val tipsFile = getSaveDirectory(intent.getStringExtra("insurance_no")!!) + number.toString() + "_result_tips.json"
                        FileUtils.writeStringToFile(
                            File(tipsFile),
                            "${Gson().toJson(consistentTipsResult)}\n",
                            "UTF-8"
                        )
                        DataStore.putString("record_type_${number}",
                            if (isRemote) "remote" else "local")
                        LiveEventBus.get("updateFile")
                            .post(MD5Utils.MD5(insuranceNo + makeTime))
                        dismissTextDialog()
                        // Cleared before finish() so onStop does not log this as background
                        // recording.
                        isBackstage = false
                        finish()
                    } else {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!, "远程录制，音视频合并成功" )
                        DataStore.putString("record_type_${number}",
                            if (isRemote) "remote" else "local")
                        LiveEventBus.get("updateFile")
                            .post(MD5Utils.MD5(insuranceNo + makeTime))
                        dismissTextDialog()
                        isBackstage = false
                        finish()
                    }

                } else {
                    dismissTextDialog()
                    // Failure posts on "update_File", a different key from the success branch's
                    // "updateFile".
                    LiveEventBus.get("update_File")
                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                    isBackstage = false

                    // Removes the ".4pm" file that matches this key after a failed merge.
                    FileUtil.deleteSingleFile("${getSaveDirectory(intent.getStringExtra("insurance_no")!!)}${MD5Utils.MD5(insuranceNo + makeTime)}.4pm")
                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!, "远程录制，音视频合并失败" )
                    finish()
                }
            }
        }
    }

    private var customRender: CustomFrameRender? = null
    private var isRemote: Boolean = false

    private fun startScreenCapture() {
        screenCapture()
    }

    private fun screenCapture() {
        val encParams = TRTCCloudDef.TRTCVideoEncParam()
        // Fixed at 1280x720 landscape and 15 fps. Since enableAdjustRes is false, the encoder may
        // drop bitrate from 3000 to no lower than 1500, but it keeps the resolution.
        encParams.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
        encParams.videoFps = 15
        encParams.enableAdjustRes = false
        encParams.videoBitrate = 3000
        encParams.minVideoBitrate = 1500

        val params = TRTCCloudDef.TRTCScreenShareParams()

        mTRTCCloud!!.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, encParams, params)
    }

    private fun stopScreenCapture() {
        mTRTCCloud!!.stopScreenCapture()
    }

    private fun startRemoteCustomRender(userId: String?, txCloudVideoView: TXCloudVideoView) {
        customRender = CustomFrameRender(userId, 0)
        val textureView = TextureView(txCloudVideoView.context)
        // The TextureView must be attached to the view before the render listener starts sending
        // frames to it.
        txCloudVideoView.addVideoView(textureView)
        // pixel format 1, buffer type 2
        mTRTCCloud!!.setRemoteVideoRenderListener(
            userId, 1,
            2, customRender!!
        )
        customRender!!.start(textureView)
    }

    private inner class TRTCCloudImplListener : TRTCCloudListener() {

        override fun onLocalRecordBegin(errCode: Int, storagePath: String) {
            super.onLocalRecordBegin(errCode, storagePath)
            if (errCode == 0) {
                print("用户授权同意")
            }
        }

        override fun onScreenCaptureStarted() {
            super.onScreenCaptureStarted()
            // Audio recording starts only once screen capture has started, so each capture session
            // writes its own "_a.aac" file under the insurance directory.
            val audioParam = TRTCCloudDef.TRTCAudioRecordingParams()
            audioParam.filePath = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")!!), MD5Utils.MD5(insuranceNo + makeTime) + "_a.aac")
                .absolutePath
            audioParam.recordingContent = 0
            mTRTCCloud!!.startAudioRecording(audioParam)
        }
    }


    fun exitRoom() {
        // Does nothing before the SDK instance exists. Audio recording is stopped before local
        // audio and recording are torn down.
        if (mTRTCCloud != null) {
            mViewModel.stopTTs()
            mTRTCCloud!!.stopAudioRecording()
            mTRTCCloud!!.stopLocalAudio()
            mTRTCCloud!!.stopLocalRecording()
            mTRTCCloud!!.stopLocalPreview()
            mTRTCCloud!!.stopSystemAudioLoopback()
        }
    }

    inner class PhoneStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intents: Intent?) {
            if (intents == null) {
                return
            }
            val stateStr = intents.getStringExtra(TelephonyManager.EXTRA_STATE)
            // A missing EXTRA_STATE leaves stateStr null, and both comparisons are then false.
            // Answering a call (off-hook) ends the recording.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK, ignoreCase = true)) {
                if (recordTipsItems != null) {
                    // Saves the tip results the same way as a successful merge before posting
                    // "finish_result_tel".
                    val consistentTipsResult = DataPoolUtils.constructorTipsResult(recordTipsItems!!)
                    DataStore.putString("final_$number", Gson().toJson(consistentTipsResult))
                    val tipsFile = getSaveDirectory(intent.getStringExtra("insurance_no")!!) + number.toString() + "_result_tips.json"
                    FileUtils.writeStringToFile(
                        File(tipsFile),
                        "${Gson().toJson(consistentTipsResult)}\n",
                        "UTF-8"
                    )
                    DataStore.putString("record_type_${number}",
                        if (isRemote) "remote" else "local")
                    LiveEventBus.get("finish_result_tel").post(number)
                } else {
                    LiveEventBus.get("finish_result_tel").post(number)
                }
                // Runs 1 s later on the main looper, after finish() has already been called below.
                handler.postDelayed({
                    runOnUiThread {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"接听电话")
                    }
                }, 1000)
                finish()
            }
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING, ignoreCase = true)) {
                handler.postDelayed({
                    runOnUiThread {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"来电话")
                    }
                }, 1000)
            }
        }
    }

    inner class BatteryChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // A missing level extra defaults to 0, which is treated as below 10.
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // At 10 or below, the only way out of the dialog is to close the activity. Both
                // warnings apply only while a ScreenRecordHelper is set.
                if (level < 11) {
                    if (helper != null) {
                        OneButtonDialog({ finish() },
                            "电量已低于10%，自动退出录制！"
                        ).showAllowingStateLoss(
                            supportFragmentManager, ""
                        )
                    }
                }
                // A level from 11 to 19 only shows a warning and recording continues.
                if (level in 11..19) {
                    if (helper != null) {
                        runOnUiThread {
                            Toast.makeText(context!!, "电量已低于20%，低于10%将自动终止双录，请按时充电避免电量耗尽影响双录！", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    inner class HeadsetChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val state = intent.getIntExtra("state", 0)
                if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.action)) {
                    if (intent.hasExtra("state")) {
                        when (state) {
                            0 -> {

                            }
                            1 -> {

                            }
                        }
                    }

                }

            }
        }
    }

    @Subscribe
    fun onEvent(event: RecordBean) {
    }

    override fun onStart() {
        super.onStart()
        // isOnstop is set only by a stop while isBackstage is true, so this separates the first
        // entry from a return from the background.
        if (!isOnstop) {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"进入了录制视频页面")
        } else {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"由后台切到前台，继续/或重新开始录制视频")
            // Tells listeners on "onStart" that the page is back in the foreground.
            LiveEventBus.get("onStart").post(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isBackstage) {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"app后台录制视频")
            isOnstop = true
        }
    }

    override fun initLayout() = R.layout.activity_video_record


    override fun initViewModelClass() = RecordViewModel::class.java

    companion object {
    }
}
