/*
 * Posted to the tips scroll view by SpeechFinishScrollTask. It smooth-scrolls to the last recorded
 * line top plus 200 pixels.
 */
package com.prinorix.vsrecorduat.ui.record

import androidx.appcompat.app.AppCompatActivity
import com.prinorix.vsrecorduat.R

internal class ScrollAndResetRunnable(
    private val activity: AppCompatActivity,
    private val scrollTopCurrent: Int,
    private val progressPointer: Int
) : Runnable {
    override fun run() {
        val tipsScroll = activity.findViewById<TipsScrollView>(R.id.tipsScroll)
        //todo 为什么要 + 200
        tipsScroll.smoothScrollTo(0, scrollTopCurrent + 200)
    }
}
