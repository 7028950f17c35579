/*
 * Follows the same steps as hideUploadProgressAndDim: it calls remove() on the progress views,
 * zeroes the bar and dims the button, and leaves isClickable as it is.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.remove

/**
 * 隐藏上传进度并暗淡化按钮
 * @param progressBar 上传进度条ProgressBar
 * @param progressText 上传进度容器RelativeLayout
 * @param tvUpload 上传按钮TextView
 */
internal fun hideUploadProgressAndDimButton(
    progressBar: ProgressBar,
    progressText: RelativeLayout,
    tvUpload: TextView
) {
    progressBar.remove()
    progressText.remove()
    progressBar.progress = 0  // 重置进度
    // Only the background changes, so a button that was clickable stays clickable while dimmed.
    tvUpload.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
}
