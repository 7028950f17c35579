/*
 * Makes the upload button clickable and restores its solid red gradient background, which reverses
 * the look the dim functions apply.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.prinorix.vsrecorduat.R

/**
 * 启用上传按钮（红色渐变背景+可点击）
 * @param tvUpload 上传按钮TextView
 */
internal fun enableUploadButton(tvUpload: TextView) {
    tvUpload.apply {
        isClickable = true
        setBackgroundResource(R.drawable.shape_red_gradient_background)
    }
}
