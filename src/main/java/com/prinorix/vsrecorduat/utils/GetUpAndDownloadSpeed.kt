package com.prinorix.vsrecorduat.utils

import android.net.TrafficStats
import android.os.SystemClock

/**
 * The device's upload speed, from the bytes it has sent since the last call.
 */
object GetUpAndDownloadSpeed {
    private var lastBytes = TrafficStats.getTotalTxBytes()
    private var lastTime = SystemClock.elapsedRealtime()

    /** KB/s since the previous call */
    fun getTotalUpSpeed(): Long {
        val bytes = TrafficStats.getTotalTxBytes()
        val time = SystemClock.elapsedRealtime()
        val speed = if (time > lastTime && bytes > lastBytes) (bytes - lastBytes) * 1000 / (time - lastTime) / 1024 else 0
        lastBytes = bytes
        lastTime = time
        return speed
    }
}
