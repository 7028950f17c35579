/*
 * Scales a bitmap to an exact width and height with filtering, without keeping the aspect ratio.
 */
package com.prinorix.vsrecorduat.utils

import android.graphics.Bitmap

object BitmapUtils {
    /** 缩放到给定宽高 */
    fun scaleBitmap(src: Bitmap, width: Int, height: Int): Bitmap? = Bitmap.createScaledBitmap(src, width, height, true)
}
