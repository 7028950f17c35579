package com.prinorix.vsrecorduat.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

object TextViewUtils {

    /**
     * Shows text with the tag image in front of it, the image scaled to the text's height.
     */
    fun addTagToTextView(context: Context, tv: TextView, text: String, tag: Drawable) {
        val height = tv.lineHeight
        tag.setBounds(0, 0, tag.intrinsicWidth * height / tag.intrinsicHeight.coerceAtLeast(1), height)
        val spannable = SpannableString("  $text")
        spannable.setSpan(ImageSpan(tag, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spannable
    }
}
