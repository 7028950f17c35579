package com.prinorix.vsrecorduat.ui.home

import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.prinorix.vsrecorduat.utils.remove

/**
 * 隐藏上传进度指示器
 * @param progressBar 上传进度条ProgressBar
 * @param progressText 上传进度容器RelativeLayout
 */
internal fun hideUploadProgress(progressBar: ProgressBar, progressText: RelativeLayout) {
    // Both the bar and its text container are hidden so no partial progress stays on screen.
    progressBar.remove()
    progressText.remove()
    // Progress is reset to 0 so the bar starts empty the next time it is shown.
    progressBar.progress = 0  // 重置进度
}
