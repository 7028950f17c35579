package com.prinorix.vsrecorduat.ui.record

import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView
import com.tencent.rtmp.ui.TXCloudVideoView
import unnamed.BaseVMActivity

class VideoRecordActivity: BaseVMActivity<RecordViewModel>() {

    /**
     * Bound to the main looper, so posted callbacks can touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    //腾讯云CustomRender的渲染对象
    private var customRender: CustomFrameRender? = null
    private var isOwnerScreen: Boolean = false
    private var isRemoteOne = true
    private var needFull = false
    private var remoteHomeScreen = 0
    private val mRemoteUidList: MutableList<String> = ArrayList()
    lateinit var cameraManager: CameraManager
    private var pictureFileName: String? = null
    var makeTime: String? = null



    lateinit var recordTipsItems: MutableList<RecordTipsBean>
    var mainPageIndex = 0
    var canNext = false
    var subPageIndex = 0
    var isRemote = false
    var isRemoteConnection = false

    private fun refreshVoiceRecognition() {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),"点击了语音识别刷新按钮" )
        findViewById<ImageView>(R.id.retry).hide()
        findViewById<LinearLayout>(R.id.voice_layout).remove()
        mViewModel.recognizeWithRecorder(intent.getStringExtra("insurance_no"), this)
        findViewById<LinearLayout>(R.id.text_layout).show()
        findViewById<LinearLayout>(R.id.progress_layout).show()
        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
        findViewById<LinearLayout>(R.id.failed_layout).remove()
    }

    private fun switchLocalScreen() {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),"点击了本地切屏,远程是否为主屏："+ findViewById<TXCloudVideoView>(R.id.remote_video_view2).isShown)
        // This flag flips on every switch, even when the same screen is chosen twice.
        needFull = !needFull
        isOwnerScreen = false
        // remoteHomeScreen is 0 for the local view, 1 for remote one and 2 for remote two.
        remoteHomeScreen = 0
        findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
        findViewById<ImageView>(R.id.video_view).show()
        findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
        // true when the local preview is the main view; the remote switches pass false.
        cameraManager.openCamera(findViewById<ImageView>(R.id.video_view), this, true)
        if (isRemote) {
            // The remote render is stopped only for remote sessions, where one may be running.
            customRender?.stop()
        }
    }


    // 远程对方切换成主屏
    private fun showRemoteOneFullScreen() {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),"点击了远程1切屏,远程是否为主屏："+ findViewById<TXCloudVideoView>(R.id.remote_video_view2).isShown+"，当前屏幕为："+isRemoteOne)
        needFull = !needFull
        findViewById<ImageView>(R.id.video_view).remove()
        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
        isRemoteOne = true
        remoteHomeScreen = 1
        // isOwnerScreen follows whether the role label is visible for this remote user.
        isOwnerScreen = findViewById<TextView>(R.id.remote_one_role_one).isShown
        // The list must hold at least one uid, or indexing throws.
        startRemoteCustomRender(mRemoteUidList[0],findViewById(R.id.remote_video_view2))
        cameraManager.openCamera(findViewById<ImageView>(R.id.video_view), this, false)
    }

    private fun showRemoteTwoFullScreen() {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),"点击了远程2切屏,远程是否为主屏："+ findViewById<TXCloudVideoView>(R.id.remote_video_view2).isShown+"，当前屏幕为："+isRemoteOne)
        needFull = !needFull
        findViewById<ImageView>(R.id.video_view).remove()
        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
        isRemoteOne = false
        remoteHomeScreen = 2
        isOwnerScreen = findViewById<TextView>(R.id.remote_two_role_one).isShown
        // With two remote users the second uid drives this view; with one, both remote buttons
        // render the same first uid. An empty list throws here.
        if(mRemoteUidList.size==2) {
            startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
        }else{
            startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
        }
        cameraManager.openCamera(findViewById<ImageView>(R.id.video_view), this, false)
    }

    private fun hideHintLayout() {
        findViewById<LinearLayout>(R.id.hintLayout).remove()
    }

    private fun clearSignatureView() {
        findViewById<SignView>(R.id.singView).clear()
    }

    private fun confirmSignature() {
        // These buttons are re-enabled on every tap, including when the signature is rejected
        // below.
        findViewById<ImageView>(R.id.next).isClickable=true
        findViewById<ImageView>(R.id.expand).isClickable=true
        findViewById<ImageView>(R.id.remote_expand).isClickable=true
        // The current item must be a Tips, or the cast throws before the signature is even
        // checked.
        val tipsBean: Tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
        if (findViewById<SignView>(R.id.singView).getHasSigned()){
            // Only local sessions call setView here; remote sessions skip it.
            if (!isRemote){
                setView(2, true)
            }
            val bitmap = findViewById<SignView>(R.id.singView).save(0, 0,intent.getStringExtra("insurance_no") , pictureFileName, makeTime)
            findViewById<RelativeLayout>(R.id.sign_layout).show()
            findViewById<TextView>(R.id.sign_text).remove()
            findViewById<ImageView>(R.id.sign_image).setImageBitmap(bitmap)
            findViewById<TextView>(R.id.eliminate).remove()
            findViewById<TextView>(R.id.complete).remove()
            findViewById<RelativeLayout>(R.id.signatureMask).show()
            findViewById<RelativeLayout>(R.id.singViewLayout).remove()
            findViewById<TextView>(R.id.signingRetry_sing).remove()
            findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(R.drawable.record_shape_sign)
            findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.answer_yes)
            // canNext becomes true only after a signature has been saved and shown.
            canNext = true
            findViewById<SignView>(R.id.singView).getSignatureType(false)
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),pictureFileName + "保存了签字")
            tipsBean.signOk = true
            tipsBean.isChecked = true
            findViewById<CheckBox>(R.id.itemCompleted).isChecked = tipsBean.isChecked
            if ((recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isAutoChoose == 1) {
                // Advances only for items with isAutoChoose == 1, after 2000 ms on the main
                // thread. A page change made in that time does not cancel it.
                handler.postDelayed({
                    startNextPage()
                }, 2000)
            }
        } else {
            // An empty signature leaves the page state and the Tips flags unchanged.
            Toast.makeText(this, "请签字后点击完成！", Toast.LENGTH_SHORT).show()
        }
    }

    private fun retrySignature() {
        val tipsBean: Tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
        if (!isRemote) {
            findViewById<SignView>(R.id.singView).clear()
            findViewById<TextView>(R.id.eliminate).show()
            findViewById<TextView>(R.id.complete).show()
            findViewById<RelativeLayout>(R.id.singViewLayout).show()
            findViewById<TextView>(R.id.signingRetry_sing).remove()
            findViewById<RelativeLayout>(R.id.sign_layout).remove()
            getLocalSignature(tipsBean.templateContent.executeName,tipsBean)
        } else if (isRemoteConnection) {
            getRemoteSignature(tipsBean)
        }
    }

    private fun prePageClick() {
        prePage()
    }

}
