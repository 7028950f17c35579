package com.prinorix.vsrecorduat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * A tab button that can carry a red dot with a count at its top right corner.
 */
class AppRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {

    var isShowDot = false
        private set
    var number = ""
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setNumberDot(isShowDot: Boolean, number: String) {
        this.isShowDot = isShowDot
        this.number = number
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isShowDot) return
        val radius = textSize * 0.7f
        val cx = width / 2f + radius * 1.5f
        val cy = radius + paddingTop / 2f
        paint.color = Color.RED
        canvas.drawCircle(cx, cy, radius, paint)
        paint.color = Color.WHITE
        paint.textSize = textSize * 0.8f
        canvas.drawText(number, cx, cy - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
