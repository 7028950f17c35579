/*
 * Makes the next button clickable again and uploads a log of the rejection's required signature
 * count against the number of signed files.
 */
package com.prinorix.vsrecorduat.ui.record

import android.widget.ImageView
import com.prinorix.vsrecorduat.R

/**
 * 驳回单签字不完整时：恢复"下一步"按钮可点击，并上传应签/已签数量日志。
 */
internal class IncompleteSignLogAction(
    private val activity: VideoRecordActivity,
    private val filesAllName: List<String>?,
) : () -> Unit {

    override fun invoke() {
        activity.findViewById<ImageView>(R.id.next).isClickable = true
        // Throws if the insurance_no extra or filesAllName is null.
        activity.mViewModel.getUploadLog(activity.intent.getStringExtra("insurance_no")!!,
            "驳回单签字不完整:应签字数量:${activity.rejectSignNumber},已签字数量:${filesAllName!!.size}")
    }
}
