/*
 * Discards a local recording and leaves the session: it deletes the media files, tears down TRTC
 * and the websocket, posts number on "updateFilePre", then finishes the activity.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.trtc.TRTCCloud

internal class LocalRecordCompleteAction(private val activity: VideoRecordActivity) : () -> kotlin.Unit {
    override fun invoke() {
        // Each path joins the save directory for the insurance_no extra with the MD5 of
        // insuranceNo plus makeTime; for P1 and 9 that is MD5 of "P19" plus _a.aac, _v.mp4 or
        // .4pm.
        FileUtil.deleteSingleFile(
            "" + getSaveDirectory(activity.intent.getStringExtra("insurance_no")!!) +
                MD5Utils.MD5(activity.insuranceNo + activity.makeTime) + "_a.aac"
        )
        FileUtil.deleteSingleFile(
            "" + getSaveDirectory(activity.intent.getStringExtra("insurance_no")!!) +
                MD5Utils.MD5(activity.insuranceNo + activity.makeTime) + "_v.mp4"
        )
        FileUtil.deleteSingleFile(
            "" + getSaveDirectory(activity.intent.getStringExtra("insurance_no")!!) +
                MD5Utils.MD5(activity.insuranceNo + activity.makeTime) + ".4pm"
        )
        // A null mTRTCCloud throws here, after the files are already deleted.
        activity.mTRTCCloud!!.exitRoom()
        activity.mTRTCCloud!!.setListener(null)
        TRTCCloud.destroySharedInstance()
        val socket = activity.websocket
        activity.webSocketIsClosed = true
        socket.close(1000, "退出远程双录")
        activity.isLocation = false
        LiveEventBus
            .get<String?>("updateFilePre")
            .post(activity.number)
        activity.isBackstage = false
        activity.finish()
    }
}
