/*
 * Calls remove() on the progress bar and its text container and zeroes the bar, leaving the upload
 * button untouched.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.prinorix.vsrecorduat.utils.remove

/**
 * 仅隐藏上传进度指示器（不处理按钮样式）
 * @param progressBar 上传进度条ProgressBar
 * @param progressText 上传进度容器RelativeLayout
 */
internal fun hideUploadProgressOnly(
    progressBar: ProgressBar,
    progressText: RelativeLayout
) {
    progressBar.remove()
    progressText.remove()
    // With progress reset to 0, a later show starts from an empty bar.
    progressBar.progress = 0
}
