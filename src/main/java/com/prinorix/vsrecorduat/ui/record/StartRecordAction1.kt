/*
 * Uploads a start log, hides the progress dialog, initializes the helper with the hashed file
 * name, then triggers its button click.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.MD5Utils

/**
 * 记录日志后开始录屏，录屏文件名取投保单号与制作时间拼接后的 MD5。
 */
internal class StartRecordAction1(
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
