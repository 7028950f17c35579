/*
 * Swaps the upload button's background to the transparent red gradient and leaves its clickability
 * unchanged.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.prinorix.vsrecorduat.R

/**
 * 暗淡化上传按钮
 * @param tvUpload 上传按钮TextView
 */
internal fun dimUploadButton(tvUpload: TextView) {
    tvUpload.apply {
        setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
    }
}
