/*
 * Draws one remote user's TRTC video through custom rendering. start and stop attach and detach
 * the TextureView. Each I420 frame for the matching userId becomes an ARGB bitmap, which is drawn
 * stretched over the view.
 */
package com.prinorix.vsrecorduat.ui.record

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.TextureView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * 远端画面自定义渲染：把该用户的 I420 帧转成位图，画到 TextureView 上（铺满）。
 */
class CustomFrameRender(private val userId: String?, private val streamType: Int) :
    TRTCCloudListener.TRTCVideoRenderListener {

    private var textureView: TextureView? = null

    fun start(view: TextureView) {
        textureView = view
    }

    fun stop() {
        textureView = null
    }

    override fun onRenderVideoFrame(userId: String?, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame) {
        val view = textureView ?: return
        // Frames from other users are skipped, and so are frames that arrive before the surface is
        // available.
        if (userId != this.userId || !view.isAvailable) return
        val bitmap = i420ToBitmap(frame.data, frame.width, frame.height)
        val canvas = view.lockCanvas() ?: return
        canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
        view.unlockCanvasAndPost(canvas)
    }

    private fun i420ToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = IntArray(width * height)
        // In I420 the full-size Y plane comes first, then the quarter-size U and V planes; for
        // example 640x480 gives uStart 307200 and vStart 384000.
        val uStart = width * height
        val vStart = uStart + uStart / 4
        for (y in 0 until height) {
            for (x in 0 until width) {
                val c = (data[y * width + x].toInt() and 0xff) - 16
                // Each chroma sample covers a 2x2 block of pixels.
                val i = (y / 2) * (width / 2) + x / 2
                val d = (data[uStart + i].toInt() and 0xff) - 128
                val e = (data[vStart + i].toInt() and 0xff) - 128
                // Fixed-point BT.601 YUV-to-RGB conversion with the coefficients multiplied by
                // 256; adding 128 rounds before the shift, and each channel is clamped to 0..255.
                val r = ((298 * c + 409 * e + 128) shr 8).coerceIn(0, 255)
                val g = ((298 * c - 100 * d - 208 * e + 128) shr 8).coerceIn(0, 255)
                val b = ((298 * c + 516 * d + 128) shr 8).coerceIn(0, 255)
                pixels[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
