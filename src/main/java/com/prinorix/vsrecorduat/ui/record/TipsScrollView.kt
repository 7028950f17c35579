/*
 * A scroll view that reports scroll changes and finger contact to one optional listener, while
 * still passing every event to NestedScrollView.
 */
package com.prinorix.vsrecorduat.ui.record

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class TipsScrollView : NestedScrollView {
    private var mOnScrollChanged: OnScrollChanged? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * A null context throws here because it is unwrapped before super.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Passes the new horizontal offset and the previous vertical offset, not the new vertical
        // offset.
        if (mOnScrollChanged != null) mOnScrollChanged!!.onScroll(l, oldt)
    }

    fun setOnScrollChanged(onScrollChanged: OnScrollChanged?) {
        mOnScrollChanged = onScrollChanged
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Down and move report true, up and cancel report false, and other actions report nothing.
        // The event always goes on to super, so scrolling keeps working.
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (mOnScrollChanged != null) mOnScrollChanged!!.onTouch(
                true
            )
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (mOnScrollChanged != null) mOnScrollChanged!!.onTouch(
                false
            )
        }
        return super.onTouchEvent(ev)
    }

    /**滚动监听接口 */
    interface OnScrollChanged {
        fun onScroll(l: Int, oldt: Int)

        fun onTouch(isDown: Boolean)
    }
}
