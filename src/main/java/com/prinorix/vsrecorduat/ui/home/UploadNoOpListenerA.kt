/*
 * Dialog listener whose positive and negative clicks both do nothing, for dialogs needing no
 * reaction.
 */
package com.prinorix.vsrecorduat.ui.home

import com.prinorix.vsrecorduat.dialog.HomeOneButtonDialog

class UploadNoOpListenerA : HomeOneButtonDialog.OnClickBottomListener {
    override fun onPositiveClick() {
        // no-op
    }

    override fun onNegativeClick() {
        // no-op
    }
}
