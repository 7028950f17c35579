package com.prinorix.vsrecorduat.ui.record

import androidx.appcompat.app.AppCompatActivity
import com.prinorix.vsrecorduat.R
import java.util.TimerTask
import kotlin.jvm.internal.Ref

internal class SpeechFinishScrollTask(
    private val activity: AppCompatActivity,
    private val scrollTopCurrent: Ref.IntRef,
    private val progressPointer: Ref.IntRef
) : TimerTask() {
    /**
     * This runs on the Timer thread, so the scroll is posted to the view's own queue.
     */
    override fun run() {
        val tipsScroll = activity.findViewById<TipsScrollView>(R.id.tipsScroll)
        tipsScroll.post(ScrollAndResetRunnable(activity, scrollTopCurrent, progressPointer))
    }
}
