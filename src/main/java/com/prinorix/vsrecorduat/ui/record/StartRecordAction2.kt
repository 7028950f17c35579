/*
 * Same start sequence: log, dismiss the dialog, init the helper with the MD5 of insuranceNo plus
 * makeTime, then click to record.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.MD5Utils

/**
 * 同 [StartRecordAction1]。
 */
internal class StartRecordAction2(
    private val activity: VideoRecordActivity,
) : () -> Unit {

    override fun invoke() {
        // Throws if the insurance_no extra is missing.
        activity.mViewModel.getUploadLog(activity.intent.getStringExtra("insurance_no")!!, "开始录制视频")
        activity.dismissProgressDialog()
        activity.helper.init(activity, MD5Utils.MD5("${activity.insuranceNo}${activity.makeTime}"), activity.intent.getStringExtra("insurance_no"))
        activity.helper.onButtonClick()
    }
}
