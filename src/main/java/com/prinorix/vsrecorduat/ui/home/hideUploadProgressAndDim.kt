/*
 * Calls remove() on the progress bar and its text container, resets the bar to 0 and dims the
 * upload button without changing its clickability.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.remove

/**
 * 隐藏上传进度并暗淡化按钮（不禁用点击）
 * @param progressBar 上传进度条ProgressBar
 * @param progressText 上传进度容器RelativeLayout
 * @param tvUpload 上传按钮TextView
 */
internal fun hideUploadProgressAndDim(
    progressBar: ProgressBar,
    progressText: RelativeLayout,
    tvUpload: TextView
) {
    progressBar.remove()
    progressText.remove()
    // The bar is reset after removal, so it starts from 0 if it is shown again.
    progressBar.progress = 0
    tvUpload.apply {
        setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
    }
}
