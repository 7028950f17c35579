package com.prinorix.vsrecorduat.utils

import android.app.Activity
import android.util.Log
import android.view.Choreographer

/**
 * 调试用：每秒在日志里打出界面帧率。
 */
class FpsTest : Choreographer.FrameCallback {
    private var frames = 0
    private var start = 0L
    private var running = false

    fun startFps(activity: Activity) {
        running = true
        start = 0L
        Choreographer.getInstance().postFrameCallback(this)
    }

    fun stopFps() {
        running = false
        Choreographer.getInstance().removeFrameCallback(this)
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!running) return
        if (start == 0L) start = frameTimeNanos
        frames++
        if (frameTimeNanos - start >= 1_000_000_000L) {
            Log.d("FpsTest", "fps: $frames")
            frames = 0
            start = frameTimeNanos
        }
        Choreographer.getInstance().postFrameCallback(this)
    }
}
