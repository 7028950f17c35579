package com.prinorix.vsrecorduat.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Keeps the page's content above the soft keyboard: on each layout pass the content view takes the height
 * of the window's visible part.
 */
class GlobalLayoutUtils(activity: Activity) {
    private val content: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            content.getWindowVisibleDisplayFrame(rect)
            val usableHeight = rect.bottom - rect.top
            if (usableHeight != usableHeightPrevious) {
                content.layoutParams.height = usableHeight
                content.requestLayout()
                usableHeightPrevious = usableHeight
            }
        }
    }
}
