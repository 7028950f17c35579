/*
 * Handles a failed upload by showing a toast, deleting the item's upload record file and putting
 * the row into a paused state that the user can resume. Network-type exceptions get one fixed
 * message, and any other exception shows its own message. After the DataStore write and the view
 * updates, it posts true on the LiveEventBus "Exception" channel for observers.
 */
package com.prinorix.vsrecorduat.ui.home

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.jeremyliao.liveeventbus.LiveEventBus
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 处理上传异常
 *
 * @param e 异常对象
 * @param item 保险项数据
 * @param holder ViewHolder 用于访问视图组件
 * @param progressBar 上传进度条
 * @param progressText 进度文本容器
 * @param speed 速度文本视图
 * @param remainingTime 剩余时间文本视图
 * @param percentage 百分比文本视图
 * @param tvUpload 上传按钮
 */
fun handleUploadError(
    e: Exception,
    item: InsuranceItemBean,
    holder: BaseViewHolder,
    progressBar: ProgressBar,
    progressText: RelativeLayout,
    speed: TextView,
    remainingTime: TextView,
    percentage: TextView,
    tvUpload: TextView
) {
    // 检查是否为网络相关异常
    val isNetworkError = e is ConnectException ||
            e is SocketTimeoutException ||
            e is UnknownHostException ||
            e is retrofit2.HttpException ||
            e is SocketException ||
            e is javax.net.ssl.SSLHandshakeException

    // Non-network failures show e.message, which is null for exceptions built without a message.
    val errorMessage = if (isNetworkError) "网络异常" else e.message
    // 显示错误提示
    Toast.makeText(App.context, errorMessage, Toast.LENGTH_SHORT).show()
    // 删除上传记录文件
    FileUtil.deleteSingleFile(getSaveProfileDirectory(item.insuranceNo) + "isUpload.json")
    // endType is written as the string "2" on every failure, whether or not the error is
    // network-related.
    DataStore.putString("endType", "2")
    // 更新UI状态
    holder.getView<View>(R.id.home_no_video).remove()
    // The progress bar and its text stay shown at their last progress value, while speed is
    // removed and both labels switch to the paused text.
    progressBar.show()
    progressText.show()
    speed.remove()
    remainingTime.text = "还剩：--:--"
    percentage.text = "暂停上传"
    // The button gets the same clickable state and red gradient as enableUploadButton, plus the
    // resume label.
    tvUpload.apply {
        isClickable = true
        text = "继续上传"
        setBackgroundResource(R.drawable.shape_red_gradient_background)
    }
    // 发送异常事件
    LiveEventBus.get<Boolean>("Exception").post(true)
}
