/*
 * Records either the screen or a remote session, depending on the arguments given to
 * initRecordService. For local capture, it binds RecordService, configures the service with the
 * file name and screen metrics once it connects, and launches the screen capture prompt. The
 * activity must forward that result to onActivityResult, which hands the MediaProjection to the
 * service and starts recording with progress updates. For a remote session, the given TRTCCloud
 * records to an mp4 file in saveDirectory instead. stopRecord chooses its path by whether a
 * TRTCCloud was stored.
 */
package com.prinorix.vsrecorduat.ui.record

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log

import com.prinorix.screenrecorderlibrary.RecordService
import com.prinorix.vsrecorduat.utils.saveDirectory
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

import java.io.File

class ScreenRecorderHelper private constructor() {
    private var recordService: RecordService? = null
    private var projectionManager: MediaProjectionManager? = null
    private var mediaProjection: MediaProjection? = null
    private lateinit var update: (Double) -> Unit//进度回调
    private var mTRTCCloud: TRTCCloud? = null

    companion object {
        @Volatile
        private var mRecorder: ScreenRecorderHelper? = null

        private const val RECORD_REQUEST_CODE = 101
        private const val STORAGE_REQUEST_CODE = 102
        private const val AUDIO_REQUEST_CODE = 103
        fun getInstance(context: Context): ScreenRecorderHelper? {
            if (mRecorder == null) {
                synchronized(ScreenRecorderHelper::class.java) {
                    if (mRecorder == null) {
                        mRecorder = ScreenRecorderHelper()
                    }
                }
            }
            // Starts the service on every call, even when the instance already exists, so it runs
            // as a started service apart from any later binding.
            context.startService(Intent(context, RecordService::class.java))
            return mRecorder
        }
    }

    //停止录制
    fun stopRecord() {
        // A stored TRTCCloud selects the remote path. Otherwise recordService must already be
        // bound, or the !! throws.
        if (mTRTCCloud == null) {
            recordService!!.stopRecord()
        } else {
            mTRTCCloud?.stopLocalRecording()
        }
    }

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent) {
        // Any other request code, or a result that is not OK (such as the user declining capture),
        // finishes the activity.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mediaProjection = projectionManager!!.getMediaProjection(resultCode, data)
            recordService!!.setMediaProject(mediaProjection)
            // Progress is forwarded only when startRecord reports success; the isInitialized check
            // guards against reading the lateinit callback before it has been assigned.
            if (recordService!!.startRecord() && this::update.isInitialized) {
                recordService!!.updateProgress(update)
            }
        } else {
            activity?.finish()
        }
    }


    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        // Finishes the activity when the first result for a storage or audio request is not
        // granted. Other request codes are ignored.
        if ((requestCode == STORAGE_REQUEST_CODE || requestCode == AUDIO_REQUEST_CODE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            activity.finish()
        }
    }


    fun initRecordService(activity: Activity, fileName: String, update: (Double) -> Unit, isRemote: Boolean = false, mTRTCCloud: TRTCCloud? = null) {

        // Stored before branching so that stopRecord follows the same path; passing null sends
        // stopRecord back to the service.
        this.mTRTCCloud = mTRTCCloud
        Log.d("recorder", "number = $fileName")
        this.update = update
        projectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        //连接开启录制服务
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                val metric = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metric)
                // Runs asynchronously after bindService, and onActivityResult uses
                // recordService!!, so it relies on this callback having run first.
                recordService = (service as RecordService.RecordBinder).recordService
                recordService!!.setRecorderConfig(fileName)
                recordService!!.setConfig(metric.widthPixels, metric.heightPixels, metric.densityDpi)
            }

            override fun onServiceDisconnected(arg0: ComponentName) {

            }
        }
        if (isRemote) {
            val params = TRTCCloudDef.TRTCLocalRecordingParams()
            params.recordType = 2

            // For example, fileName "abc" records to abc.mp4 inside saveDirectory. The remote path
            // needs a non-null mTRTCCloud.
            val recordDir = File(saveDirectory, "$fileName.mp4")
            params.filePath = recordDir.absolutePath

            mTRTCCloud!!.startLocalRecording(params)
            mTRTCCloud!!.startLocalAudio(3)
        } else {
            // The capture prompt is launched only if binding was accepted, and its result returns
            // to onActivityResult under RECORD_REQUEST_CODE.
            if (activity.bindService(Intent(activity, RecordService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)) {
                activity.startActivityForResult(projectionManager!!.createScreenCaptureIntent(), RECORD_REQUEST_CODE)
            }
        }
    }
}
