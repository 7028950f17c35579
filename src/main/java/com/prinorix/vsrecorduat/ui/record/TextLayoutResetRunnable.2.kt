package com.prinorix.vsrecorduat.ui.record

/**
 * 重置文字布局后进入下一页。
 */
internal class TextLayoutResetRunnable(
    private val activity: VideoRecordActivity,
) : Runnable {

    /**
     * Reset runs first so the next page opens with the default text layout.
     */
    override fun run() {
        activity.setTextLayoutDefault()
        activity.startNextPage()
    }
}
