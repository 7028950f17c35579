/*
 * Callback that calls stopTTs on the view model, then startNextPage, in that order.
 */
package com.prinorix.vsrecorduat.ui.record

internal class StopTtsAndNextPageAction(private val activity: VideoRecordActivity) : () -> kotlin.Unit {
    override fun invoke() {
        activity.mViewModel.stopTTs()
        activity.startNextPage()
    }
}
