/*
 * Closes the wrapped OneAdapterDialog when its positive button is clicked, and does nothing else.
 */
package com.prinorix.vsrecorduat.ui.home

import com.prinorix.vsrecorduat.dialog.OneAdapterDialog

internal class DismissOnPositiveClickListener(private val dialog: OneAdapterDialog) :
    OneAdapterDialog.OnClickCommonBottomListener {
    override fun onPositiveClick() {
        dialog.dismiss()
    }
}
