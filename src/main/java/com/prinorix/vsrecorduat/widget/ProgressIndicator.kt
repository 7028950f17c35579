/*
 * Draws a horizontal bar of numberCount equal segments, painting each segment up to targetIndex in
 * one color and the rest in another. onMeasure stores the measured width, which onDraw divides
 * among the segments; init and canvasCurrentIndex change the count or current index and request a
 * redraw.
 */
package com.prinorix.vsrecorduat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class ProgressIndicator : View {

    private var paintCircle: Paint? = null

    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var numberCount: Int = 10
    private var targetIndex: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paintCircle = Paint(Paint.ANTI_ALIAS_FLAG)
        paintCircle!!.style = Paint.Style.FILL
        // 粗细
        paintCircle!!.strokeWidth = 12F
        paintCircle!!.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDraw(canvas: Canvas?) {

        super.onDraw(canvas)
        // Guards the division below against a zero count.
        if (numberCount > 0) {
            // Integer division: a 1000 px view with 10 segments gives 100 px each, and any
            // remainder stays blank at the right.
            val width = viewWidth / numberCount
            for (i in 0 until numberCount) {
                //第i段的右端x坐标
                val startX = width * i + width
                canvas?.let {
                    if (targetIndex == i) {
                        paintCircle!!.color = Color.parseColor("#D12945")
                    } else if (targetIndex > i) {
                        paintCircle!!.color = Color.parseColor("#D12945")
                    } else {
                        paintCircle!!.color = Color.parseColor("#555555")
                    }
                    // Runs from startX back to 20 px past the segment's left edge, leaving a 20 px
                    // gap; for i = 0 and width 100 that is 100 to 20.
                    it.drawLine(startX.toFloat(), 0f, startX - width + 20.toFloat(), 0f, paintCircle!!)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
    }

    fun init(numberCount: Int) {
        this.numberCount = numberCount
        invalidate()
    }

    fun canvasCurrentIndex(index: Int) {
        this.targetIndex = index
        invalidate()
    }


}
