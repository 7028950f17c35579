/*
 * Button listener that only closes the dialog it was given when the positive button is pressed.
 */
package com.prinorix.vsrecorduat.ui.home

import com.prinorix.vsrecorduat.dialog.OneAdapterDialog

class UploadDismissListener(
    private val dialog: OneAdapterDialog
) : OneAdapterDialog.OnClickCommonBottomListener {
    override fun onPositiveClick() {
        dialog.dismiss()
    }
}
