/*
 * Draws green outlines of the face boxes, scaled from the analysed image's size to this view's
 * size and mirrored for the front camera.
 */
package com.prinorix.vsrecorduat.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 盖在相机预览上，画出检测到的人脸框（框按分析图像的大小换算到本视图）。
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private var faces: List<Rect> = emptyList()
    /**
     * Starts at 1, so onDraw never divides by zero before the first setFaces.
     */
    private var imageWidth = 1
    private var imageHeight = 1
    private var mirror = false

    fun setFaces(faces: List<Rect>, imageWidth: Int, imageHeight: Int, mirror: Boolean) {
        this.faces = faces
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.mirror = mirror
        // postInvalidate can be called from any thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a 480x640 image on a 960x1280 view gives sx = sy = 2.
        val sx = width / imageWidth.toFloat()
        val sy = height / imageHeight.toFloat()
        for (r in faces) {
            // Mirroring flips around the view's width: with right 100, sx 2 and width 960, left
            // becomes 960 - 200 = 760.
            val left = if (mirror) width - r.right * sx else r.left * sx
            canvas.drawRect(RectF(left, r.top * sy, left + r.width() * sx, r.bottom * sy), paint)
        }
    }
}
