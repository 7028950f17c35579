package com.prinorix.vsrecorduat.ui.record

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.utils.SystemUtil
import org.sufficientlysecure.htmltextview.HtmlTextView
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private lateinit var dialog: CommonDialog

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var cameraManager: CameraManager

    private var isCameraSelectorOption = false

    // 检测到耳麦接入时弹出提示框，每30秒检测一次
    fun watchHeadset() {
        // Loops forever with a 30 s sleep and has no exit, so it must run on a background thread,
        // never the main thread.
        while (true) {
            if(SystemUtil.isHeadsetOn(this)) {
                runOnUiThread {
                    // Only the first detection builds and shows the dialog; later detections do
                    // nothing, even after it is dismissed.
                    if(!::dialog.isInitialized) {
                        dialog = CommonDialog(this)
                        dialog.setTitle("系统检测到耳机设备连入，会导致双录视频声音无法采集，视频质检不通过，请移除耳机设备，包括有线或无线耳机！", false)
                            .setOnClickBottomListener_2({
                                tipsDialog?.dismiss()
                            })
                            .show()
                    }
                }
            }

            try {
                Thread.sleep(30000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    // 切换摄像头
    fun toggleCameraSelector(
        view: View
    ) {
        this.isCameraSelectorOption = (this.isCameraSelectorOption == false)
        this.cameraManager.changeCameraSelector()

        // 如果显示人像则需要重新打开摄像头
        val videoPreview = findViewById<ImageView>(R.id.video_view)
        if(videoPreview.isShown) {
            // The reopen runs 500 ms later on the main looper, and only if the preview is showing.
            this.handler.postDelayed({
                this.cameraManager.openCamera(findViewById(R.id.video_view), this, true)
            }, 500)
        }
    }

    // 收起/展开业务提示区域
    fun onTipsToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked means collapsed; the label names the action the next tap performs.
        if (isChecked) { // 收起业务提示
            findViewById<CheckBox>(R.id.control_content).text = "展开"
            findViewById<HtmlTextView>(R.id.tipsContent).visibility = View.GONE
        } else {// 展开业务提示
            findViewById<CheckBox>(R.id.control_content).text = "收起"
            findViewById<HtmlTextView>(R.id.tipsContent).visibility = View.VISIBLE
        }
    }
}
