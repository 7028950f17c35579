package com.prinorix.vsrecorduat.ui.record

import androidx.appcompat.app.AppCompatActivity
import com.prinorix.vsrecorduat.R
import kotlin.jvm.internal.Ref

internal class ScrollAndResetRunnable(
    private val activity: AppCompatActivity,
    private val scrollTopCurrent: Ref.IntRef,
    private val progressPointer: Ref.IntRef
) : Runnable {
    override fun run() {
        val tipsScroll = activity.findViewById<TipsScrollView>(R.id.tipsScroll)
        //todo 为什么要 + 200
        tipsScroll.smoothScrollTo(0, scrollTopCurrent.element + 200)
        // The reset must come after the scroll target is read. Resetting first would always scroll
        // to 200.
        scrollTopCurrent.element = 0
        progressPointer.element = 0
    }
}
