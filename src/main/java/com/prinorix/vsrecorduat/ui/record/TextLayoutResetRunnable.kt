/*
 * Restores the default text layout, then moves the activity on to the next page.
 */
package com.prinorix.vsrecorduat.ui.record

/**
 * 重置文字布局后进入下一页。
 */
class TextLayoutResetRunnable(
    private val activity: VideoRecordActivity
) : Runnable {

    override fun run() {
        activity.apply {
            setTextLayoutDefault()

            startNextPage()
        }
    }
}
