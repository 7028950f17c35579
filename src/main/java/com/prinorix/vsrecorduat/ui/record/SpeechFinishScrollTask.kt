/*
 * Timer task scheduled 300 ms after the last piece finishes. Timer runs off the UI thread, so it
 * posts the scroll runnable to the view instead of scrolling directly.
 */
package com.prinorix.vsrecorduat.ui.record

import androidx.appcompat.app.AppCompatActivity
import com.prinorix.vsrecorduat.R
import java.util.TimerTask

internal class SpeechFinishScrollTask(
    private val activity: AppCompatActivity,
    private val scrollTopCurrent: Int,
    private val progressPointer: Int
) : TimerTask() {
    override fun run() {
        val tipsScroll = activity.findViewById<TipsScrollView>(R.id.tipsScroll)
        tipsScroll.post(ScrollAndResetRunnable(activity, scrollTopCurrent, progressPointer))
    }
}
