package com.prinorix.vsrecorduat.ui.record

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.remove
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudListener
import okhttp3.WebSocket
import unnamed.BaseVMActivity
import java.io.File

// This excerpt shows the final part of VideoRecordActivity: the remote video view refresh
// and the TRTC listener callbacks that handle errors, warnings and local recording results.
// Members used here but declared elsewhere in the class:
// fun exitRoom()
// private fun mergeVideoAudio()
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    var dialog: CommonDialog? = null
    var mTRTCCloud: TRTCCloud? = null
    var number: String? = null
    var webSocketIsClosed = false
    lateinit var websocket: WebSocket
    val handler = Handler(Looper.getMainLooper())
    var isBackstage = false

    var insuranceNo: String? = null // 保单号
    var makeTime: String? = null

    private val mRemoteViewList: MutableList<TXCloudVideoView> = ArrayList<TXCloudVideoView>()
    private val mRemoteUidList: MutableList<String> = ArrayList()
    private var handler2: Handler? = null
    private val runnable = Runnable { }

    inner class TRTCCloudImplListener  : TRTCCloudListener() {

        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            super.onFirstVideoFrame(userId, streamType, width, height)
            // handler2 must be assigned before the first remote frame arrives, or the !! throws.
            // The runnable is posted one second after that frame.
            handler2!!.postDelayed(runnable, 1000)
        }


        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            Log.d("sjy", "收到错误回调:   $errMsg---$errCode")

            //出错处理
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no")!!,
                "TRTConError: $errMsg[$errCode]"
            )
            // Only -1308 notifies each remote user before teardown. Every code other than -1308
            // and -3301 falls to the last branch.
            if (errCode==-1308){
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no")!!,
                    "屏幕分享失败"
                )
                // Notify the remote users while the socket is still open
                for (msg in mRemoteUidList) {
                    val bean = WebSocketBean("error", "APP端拒绝屏幕共享，", msg, "")
                    websocket.send(
                        JSON.toJSONString(
                            bean
                        )
                    )
                }
                // 1000 is the WebSocket normal-closure code.
                websocket.close(1000, "退出远程双录")
                LiveEventBus.get("updateFilePre").post(number)
                webSocketIsClosed = true
                isBackstage = false
                if (mTRTCCloud!= null) {
                    mViewModel.stopTTs()
                    mTRTCCloud!!.stopAudioRecording()
                    mTRTCCloud!!.stopLocalAudio()
                    mTRTCCloud!!.stopLocalRecording()
                    mTRTCCloud!!.stopLocalPreview()
                    mTRTCCloud!!.stopSystemAudioLoopback()
                    mTRTCCloud!!.exitRoom()
                    // The listener is detached before the shared instance is destroyed, so no
                    // further callbacks reach this listener.
                    mTRTCCloud!!.setListener(null)
                }
                TRTCCloud.destroySharedInstance()
                finish()
            }else if (errCode==-3301){
                // -3301 skips the local teardown below and leaves it to exitRoom().
                exitRoom()
            }else{
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no")!!,
                    "拒绝录制权限"
                )
                // Clears every pending post on the main-looper handler so none runs after
                // finish().
                handler.removeCallbacksAndMessages(null)
                websocket.close(1000, "退出远程双录")
                LiveEventBus.get("updateFilePre").post(number)
                webSocketIsClosed = true
                isBackstage = false
                if (mTRTCCloud!= null) {
                    mViewModel.stopTTs()
                    mTRTCCloud!!.stopAudioRecording()
                    mTRTCCloud!!.stopLocalAudio()
                    mTRTCCloud!!.stopLocalRecording()
                    mTRTCCloud!!.stopLocalPreview()
                    mTRTCCloud!!.stopSystemAudioLoopback()
                    mTRTCCloud!!.exitRoom()
                    mTRTCCloud!!.setListener(null)
                }
                TRTCCloud.destroySharedInstance()
                finish()
            }
        }

        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            super.onWarning(warningCode, warningMsg, extraInfo)
            Log.d("onWarning", "收到警告事件回调:   $warningCode---$warningMsg------$extraInfo")
        }

        override fun onLocalRecordComplete(errCode: Int, storagePath: String?) {
            super.onLocalRecordComplete(errCode, storagePath)
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no")!!,
                "errCode = " + errCode + ",Code码状态 0：录制成功；-1：录制失败；-2：切换分辨率或横竖屏导致录制结束；-3：音频数据或者视频数据一直没有到达导致没有开始正式录制"
            )
            if (errCode == 0) {
                "录制已经结束".print()
                // The file name is the MD5 of insuranceNo followed by makeTime. If either is null,
                // Kotlin joins the text "null", so both must be set to match the recorded file.
                // The rename runs before mergeVideoAudio().
                FileUtil.setRenaming(
                    File(
                        getSaveDirectory(intent.getStringExtra("insurance_no")!!),
                        MD5Utils.MD5(insuranceNo + makeTime) + "_v.mp4"
                    ).absolutePath,
                    File(
                        getSaveDirectory(intent.getStringExtra("insurance_no")!!),
                        MD5Utils.MD5(insuranceNo + makeTime) + "_v.4pm"
                    ).absolutePath
                )
                mergeVideoAudio()
                // On success the room is left only after the file rename and the mergeVideoAudio()
                // call.
                mTRTCCloud!!.exitRoom()
                mTRTCCloud!!.setListener(null)
                TRTCCloud.destroySharedInstance()
            } else {
                // On any nonzero code the user can only dismiss, and dismissing finishes the
                // activity.
                val diffBuilder =
                    OneButtonDialog({ finish() }, "录制失败，请重新录制，建议重启手机后录制")
                diffBuilder.showAllowingStateLoss(
                    supportFragmentManager, ""
                )
            }
        }

        private fun refreshRemoteVideoViews() {
            for (i in mRemoteViewList.indices) {
                // There can be more remote views than joined users, so views without a user are
                // skipped.
                if (i < mRemoteUidList.size) {
                    val userId = mRemoteUidList[i]
                    // The last character of the user ID picks the slot: "1" goes to the first
                    // remote view, anything else to the second. An empty user ID throws here.
                    if (userId.substring(userId.length - 1) == "1") {
                        findViewById<RelativeLayout>(R.id.remote_one_break).visibility = View.GONE//没有断线
                        findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = true//可以点击
                        findViewById<ImageView>(R.id.remote_expand).isClickable = true//可以点击
                        findViewById<RelativeLayout>(R.id.remote_one_unmanned).remove()
                        mTRTCCloud!!.startRemoteView(
                            userId,
                            1,
                            mRemoteViewList[0]
                        )
                    } else {
                        findViewById<RelativeLayout>(R.id.remote_two_break).visibility = View.GONE//没有断线
                        findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = true//可以点击
                        findViewById<ImageView>(R.id.remote_expand1).isClickable = true//可以点击
                        findViewById<RelativeLayout>(R.id.remote_two_unmanned).remove()
                        mTRTCCloud!!.startRemoteView(
                            userId,
                            1,
                            mRemoteViewList[1]
                        )
                    }
                }
            }

        }
    }
}
