/*
 * Fills an upload row's views from the progress bar's position: percentage done, current total
 * upload speed and estimated time left. It also broadcasts a progress string on the event bus.
 * Time left is found by multiplying the unfinished blocks by blockSize and dividing by the speed
 * in bytes per second.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.ProgressBar
import android.widget.TextView

import com.prinorix.vsrecorduat.utils.GetUpAndDownloadSpeed
import com.prinorix.vsrecorduat.utils.SpeedUtils
import com.jeremyliao.liveeventbus.LiveEventBus

// 刷新上传进度：百分比、速度、剩余时间，并通过事件总线广播进度
internal suspend fun updateUploadProgress(
    progressBar: ProgressBar,//进度条
    percentage: TextView,//进度百分比框
    speed: TextView,//速度框
    adapter: HomeAdapter,
    blockCount: Int,
    remainingTime: TextView//剩余时间框
) {
    //上传已完成的百分比
    val curPercentage =
        SpeedUtils.getUploadPercentage(progressBar.progress, progressBar.max)
    percentage.text = curPercentage.toString() + "%"
    //上传速度
    val netSpeed = GetUpAndDownloadSpeed.getTotalUpSpeed()
    // Speed is treated as KB/s. Values above 1024 are divided by 1024 and shown as MB/s, so 1536
    // becomes 1.5 formatted by showFloatFormat.
    if (netSpeed > 1024) {
        speed.text =
            adapter.showFloatFormat.format(netSpeed.toFloat() / 1024) + "MB/s"
    } else {
        speed.text = "$netSpeed" + "KB/s"
    }
    // Posts "blockCount/percent/speed", e.g. "3/45/512KB/s", so the speed text must be set first.
    LiveEventBus.get<String>("progressBar").post("$blockCount" + "/" + "$curPercentage" + "/" + speed.text)
    //上传完剩余的字节
    val lastUploadByte =
        (progressBar.max - progressBar.progress).toLong() * blockSize
    //根据速度计算耗时时间
    val remainingSeconds = SpeedUtils.showTime(lastUploadByte, netSpeed.toLong() * 1024)
    // Seconds left are turned into display text; a speed of zero is passed straight to
    // SpeedUtils.showTime.
    val time = SpeedUtils.GetMinutes(remainingSeconds)
    remainingTime.text = "还剩："+time
}
