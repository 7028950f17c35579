package com.prinorix.vsrecorduat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise with current of max, the percentage written in its middle.
 */
class MyCircleProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var max = 100
    private var current = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun SetMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun SetCurrent(current: Int) {
        this.current = current
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = width / 10f
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.parseColor("#EEEEEE")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#EB4B3C")
        canvas.drawArc(oval, -90f, 360f * current / max, false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = width / 4f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("${current * 100 / max}%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
