package com.prinorix.vsrecorduat.ui.record

/**
 * Passes the id unchanged to the view model's idCheck.
 */
class IdCheckAction(private val activity: VideoRecordActivity) : (String) -> Unit {
    override fun invoke(id: String) {
        activity.mViewModel.idCheck(id)
    }
}
