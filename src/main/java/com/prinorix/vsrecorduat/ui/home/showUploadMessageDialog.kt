/*
 * Marks the row's upload button red, then shows a one-button HomeOneButtonDialog with the given
 * message that either click callback dismisses.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.HomeOneButtonDialog

fun showUploadMessageDialog(adapter:HomeAdapter, tvUpload: TextView, msg: String) {
    // The red background is set before the dialog is built, and nothing here resets it when the
    // dialog closes.
    tvUpload.setBackgroundResource(R.drawable.shape_red_gradient_background)
    val dialog = HomeOneButtonDialog(adapter.context)
    // Unlike showUploadResultDialog, this sets the button label to "确定" before showing.
    dialog.setPositiveText("确定")
    dialog.setTitle(msg, true, "1")
        .setOnClickListener(object : HomeOneButtonDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })
        .show()
}
