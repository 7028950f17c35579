/*
 * Binds one row's upload context (holder, item, button view and file) into a CommonDialog
 * listener, so a later dialog click can hand that state back to HomeAdapter.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.dialog.CommonDialog
import java.io.File

//确认时使用传递的参数触发上传，取消时标红并关闭对话框
internal class UploadDialogClickListener(
    private val adapter: HomeAdapter,
    private val holder: BaseViewHolder,
    private val item: InsuranceItemBean,
    private val tvUpload: TextView,
    private val file: File,
    private val dialog: CommonDialog
) : CommonDialog.OnClickCommonBottomListener {
    override fun onPositiveClick() {
        // Only the upload is started on this path; this listener does not dismiss the dialog here.
        adapter.upload(holder, item, tvUpload, file)
    }

    override fun onNegativeClick() {
        tvUpload.setBackgroundResource(R.drawable.shape_red_gradient_background)
        dialog.dismiss()
    }
}
