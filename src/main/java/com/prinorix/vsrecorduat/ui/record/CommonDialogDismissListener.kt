/*
 * Closes the activity's open dialog and clears its reference on either button, so both choices act
 * alike; dialog must be non-null when a button fires.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.dialog.CommonDialog

class CommonDialogDismissListener(
    private val activity: VideoRecordActivity
) : CommonDialog.OnClickCommonBottomListener {

    override fun onPositiveClick() {
        activity.apply {
            dialog!!.dismiss()
            dialog = null
        }
    }

    override fun onNegativeClick() {
        activity.apply {
            dialog!!.dismiss()
            dialog = null
        }
    }
}
