package com.prinorix.vsrecorduat.ui.record

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.FpsTest
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.print
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private lateinit var receiver: BatteryChangeReceiver
    private lateinit var phoneReceiver: PhoneStateReceiver
    internal lateinit var cameraManager: CameraManager
    private lateinit var fpsTest: FpsTest
    internal lateinit var helper: ScreenRecordHelper
    internal var number: String? = null
    internal val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable { }
    private var handler2 = Handler(Looper.getMainLooper())
    internal var isRemote = false
    internal var isBackstage = false
    internal var insuranceNo: String? = null
    internal var makeTime: String? = null

    /**
     * Scores above 0.5 count as high and scores in (0.2, 0.5] as middle. Anything else, including
     * negatives and NaN (every comparison with NaN is false), gets the low result.
     */
    private fun makeScore(score: Float) {
        when {
            score > 0.5 -> {
                findViewById<ImageView>(R.id.iv_score_bg).setImageResource(R.mipmap.icon_height_scord)
                findViewById<TextView>(R.id.result_tips).text = this.getString(R.string.str_record_high_quality)
            }
            score > 0.2 && score <= 0.5 -> {
                findViewById<TextView>(R.id.result_tips).text = this.getString(R.string.str_record_middle_quality)
                findViewById<ImageView>(R.id.iv_score_bg).setImageResource(R.mipmap.icon_low_score)
            }
            else -> {
                findViewById<TextView>(R.id.result_tips).text = this.getString(R.string.str_record_low_quality)
                findViewById<ImageView>(R.id.iv_score_bg).setImageResource(R.mipmap.recoder_result_score_low)
            }
        }
    }

    /**
     * Does nothing unless isRemote. The inputs and the output share one base name, the MD5 of
     * insuranceNo followed by makeTime, told apart by the _v and _a suffixes.
     */
    private fun mergeVideoAudio() {
        if (isRemote) {
            var videoFile = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo${makeTime}") + "_v.4pm"
            )
            var audioFile = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo${makeTime}") + "_a.aac"
            )
            var newVideoFlie = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo${makeTime}") + ".4pm"
            )
            if (videoFile.exists() && audioFile.exists()) {
                showLoadingTextDialog(this.getString(R.string.str_mux_video), false)
                // This only catches failures while starting the thread. Errors inside
                // muxVideoAudio are caught there and come back as false.
                try {
                    GlobalScope.launch {
                    }
                    // Muxing runs off the main thread, and the result is handed back to the main
                    // looper through muxHandler.
                    Thread {
                        "开始合并文件".print()
                        val rMsg = muxVideoAudio(videoFile.path, audioFile.path, newVideoFlie.path)
                        val msg = Message.obtain()
                        // 1001 means the merge succeeded and 1002 means it failed; obj carries the
                        // merged output file either way.
                        msg.what = if (rMsg) 1001 else 1002
                        msg.obj = newVideoFlie
                        "视频文件合并结束 = $rMsg".print()
                        muxHandler.sendMessage(msg)
                    }.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    isBackstage = false
                    LiveEventBus.get("updateFile").post(MD5Utils.MD5("$insuranceNo${makeTime}"))
                    finish()
                    getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "视频损坏无法处理")
                    Toast.makeText(this, "视频损坏无法处理", Toast.LENGTH_LONG).show()
                }
            }else{
                // If either input is missing, nothing is merged: the log is uploaded and the
                // screen closes.
                getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "无音视频文件")
                isBackstage = false
                LiveEventBus.get("updateFile").post(number)
                finish()
            }
        }
    }

    private val muxHandler = MuxHandler(this)
    /**
     * Returns true only if both tracks were written and the muxer was stopped. Any exception is
     * logged, uploaded and returned as false.
     */
    fun muxVideoAudio(videoFilePath: String, audioFilePath: String, outputFile: String): Boolean {
        try {
            // 打开视频文件
            val videoExtractor = MediaExtractor()
            videoExtractor.setDataSource(videoFilePath)

            // 打开音频文件
            val audioExtractor = MediaExtractor()
            audioExtractor.setDataSource(audioFilePath)

            // 创建媒体合成器
            val muxer = MediaMuxer(
                outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
            )
            // 选择视频轨道
            videoExtractor.selectTrack(0)
            // Only track 0 of each file is used, and addTrack must be called for both before
            // muxer.start().
            val videoFormat = videoExtractor.getTrackFormat(0)
            val videoTrack = muxer.addTrack(videoFormat)

            // 选择音频轨道
            audioExtractor.selectTrack(0)
            val audioFormat = audioExtractor.getTrackFormat(0)
            val audioTrack = muxer.addTrack(audioFormat)

            // 数据缓冲区和大小
            val videoBuffer = ByteBuffer.allocate(1024 * 1024)
            val audioBuffer = ByteBuffer.allocate(1024 * 1024)

            val videoInfo = MediaCodec.BufferInfo()
            val audioInfo = MediaCodec.BufferInfo()

            // 重置提取器
            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

            // 开始合成
            muxer.start()

            //写入视频帧
            var done = false
            while (!done) {
                // The sample lands at byte 100 of the buffer, so info.offset must equal the
                // readSampleData offset or the muxer reads the wrong bytes.
                videoInfo.offset = 100
                // readSampleData returns -1 once the track has no more samples, which ends the
                // loop.
                videoInfo.size = videoExtractor.readSampleData(videoBuffer, 100)
                if (videoInfo.size >= 0 && audioInfo.size >= 0) {
                    videoInfo.presentationTimeUs = videoExtractor.sampleTime
                    videoInfo.flags = videoExtractor.sampleFlags

                    muxer.writeSampleData(videoTrack, videoBuffer, videoInfo)

                    videoExtractor.advance()
                } else {
                    // Setting size back to 0 keeps the videoInfo.size >= 0 check in the audio loop
                    // true.
                    videoInfo.size = 0
                    done = true
                }
            }

            //写入音频帧
            var doneAudio = false
            while (!doneAudio) {
                audioInfo.offset = 100
                audioInfo.size = audioExtractor.readSampleData(audioBuffer, 100)
                if (videoInfo.size >= 0 && audioInfo.size >= 0) {
                    audioInfo.presentationTimeUs = audioExtractor.sampleTime
                    audioInfo.flags = audioExtractor.sampleFlags

                    muxer.writeSampleData(audioTrack, audioBuffer, audioInfo)

                    audioExtractor.advance()
                } else {
                    audioInfo.size = 0
                    doneAudio = true
                }
            }

            // 释放资源
            muxer.stop()
            // stop() above finishes the MP4 file; release must come after it.
            muxer.release()

            "Output: $outputFile".print()
            return true


        } catch (e: Exception) {
            "文件合并失败 = $e".print()
            e.printStackTrace()
            getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "message:${e.message},toString:$e")
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(receiver)
        unregisterReceiver(phoneReceiver)
        cameraManager.onPause()
        // helper is the only lateinit checked here, since it may never be assigned.
        if (this::helper.isInitialized) {
            helper.onDestroy()
        }
        fpsTest.stopFps()
        // A null token removes every pending callback and message on handler.
        handler.removeCallbacksAndMessages(null)
        handler2.removeCallbacks(runnable)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
