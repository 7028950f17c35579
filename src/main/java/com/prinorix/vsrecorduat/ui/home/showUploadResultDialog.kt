/*
 * Marks the row's upload button red and shows a HomeOneButtonDialog with the result message; both
 * callbacks only close it.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.HomeOneButtonDialog

fun showUploadResultDialog(adapter:HomeAdapter, tvUpload: TextView, resultMessage: String) {
    tvUpload.setBackgroundResource(R.drawable.shape_red_gradient_background)
    val dialog = HomeOneButtonDialog(adapter.context)
    // No positive text is set here, so the button keeps HomeOneButtonDialog's own default label.
    dialog.setTitle(resultMessage, true, "1")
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
