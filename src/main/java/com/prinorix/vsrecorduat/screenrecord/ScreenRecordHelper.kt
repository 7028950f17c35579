/*
 * Records the screen through RecordService. init must come first: it stores the activity, builds
 * the output path and binds the service, and once connected the service gets that path and the
 * display size. onButtonClick asks for screen-capture permission, and onActivityResult with
 * request 1 starts recording. onDestroy stops the recording and unbinds.
 */
package com.prinorix.vsrecorduat.screenrecord

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.IBinder
import android.util.DisplayMetrics
import com.prinorix.screenrecorderlibrary.RecordService
import com.prinorix.vsrecorduat.utils.getSaveDirectory

/**
 * 本地录屏：绑定 RecordService，请求录屏授权（requestCode 1），授权后录到
 * getSaveDirectory(insuranceNo)/<fileName>.4pm，onDestroy 时停止并解绑。
 */
class ScreenRecordHelper {
    private var activity: Activity? = null
    private var path: String? = null
    private var recordService: RecordService? = null
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val metric = DisplayMetrics()
            // Needs init to have set the activity; the display metrics give the recording size.
            activity!!.windowManager.defaultDisplay.getMetrics(metric)
            recordService = (service as RecordService.RecordBinder).recordService
            // The path is built in init before binding, so it is ready when the connection
            // arrives.
            recordService!!.setRecorderConfig(path)
            recordService!!.setConfig(metric.widthPixels, metric.heightPixels, metric.densityDpi)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            recordService = null
        }
    }

    fun init(activity: Activity, fileName: String, insuranceNo: String?) {
        this.activity = activity
        // insuranceNo must not be null; for file name "a" the path is the order's directory plus
        // "a.4pm".
        path = getSaveDirectory(insuranceNo!!) + fileName + ".4pm"
        activity.bindService(Intent(activity, RecordService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /** 请求录屏授权，结果回到 Activity 的 onActivityResult(1, ...) */
    fun onButtonClick() {
        val manager = activity!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        activity!!.startActivityForResult(manager.createScreenCaptureIntent(), 1)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores other request codes, a refused permission and a missing result.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) return
        val manager = activity!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // If the service has not connected yet, recordService is null and recording does not
        // start.
        recordService?.setMediaProject(manager.getMediaProjection(resultCode, data))
        recordService?.startRecord()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    fun onDestroy() {
        recordService?.stopRecord()
        recordService = null
        // Unbinds after stopping, then drops the activity, so init is needed again before further
        // use.
        activity?.unbindService(connection)
        activity = null
    }
}
