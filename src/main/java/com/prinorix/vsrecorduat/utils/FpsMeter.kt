/*
 * Counts window draw passes and logs them once a second. startFps attaches the draw listener and
 * schedules the reporter, which resets the count and reposts itself; stopFps undoes both.
 */
package com.prinorix.vsrecorduat.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewTreeObserver

/**
 * 调试用：数界面每秒绘制的帧数，每秒打一次日志。
 */
class FpsMeter {
    private val handler = Handler(Looper.getMainLooper())
    private var frames = 0
    private var observer: ViewTreeObserver? = null
    private val onDraw = ViewTreeObserver.OnDrawListener { frames++ }
    private val report = object : Runnable {
        override fun run() {
            Log.d("FpsTest", "fps: $frames")
            frames = 0
            handler.postDelayed(this, 1000)
        }
    }

    fun startFps(activity: Activity) {
        observer = activity.window.decorView.viewTreeObserver
        observer!!.addOnDrawListener(onDraw)
        handler.postDelayed(report, 1000)
    }

    fun stopFps() {
        // A ViewTreeObserver that is no longer alive throws on removal, so it is skipped.
        observer?.takeIf { it.isAlive }?.removeOnDrawListener(onDraw)
        handler.removeCallbacks(report)
    }
}
