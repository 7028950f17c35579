/*
 * Sets the transparent red gradient background on the upload button without touching isClickable.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.prinorix.vsrecorduat.R

/**
 * 仅暗淡化上传按钮（不禁用点击）
 * @param tvUpload 上传按钮TextView
 */
internal fun dimUploadButtonOnly(tvUpload: TextView) {
    tvUpload.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
}
