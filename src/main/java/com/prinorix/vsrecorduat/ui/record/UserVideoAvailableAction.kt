/*
 * Marks recording as started, requests record tips on the UI thread, and uploads a log line.
 */
package com.prinorix.vsrecorduat.ui.record

internal class UserVideoAvailableAction(private val activity: VideoRecordActivity) : () -> kotlin.Unit {
    override fun invoke() {
        activity.isStartRecording = true
        // Off the UI thread this request is posted, so the log upload below may run first.
        activity.runOnUiThread {
            activity.mViewModel.getRecordTips()
        }
        activity.mViewModel.getUploadLog(
            activity.intent.getStringExtra("insurance_no")!!,
            "小程序进入app,人数满足双录条件"
        )
    }
}
