package com.prinorix.vsrecorduat.ui.record

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import okhttp3.OkHttpClient
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    internal lateinit var cameraManager: CameraManager

    internal val handler = Handler(Looper.getMainLooper())

    private fun speechRecongnitionRefresh() {
        //重新录音
        if (findViewById<ImageView>(R.id.retry).isShown) {
            findViewById<ImageView>(R.id.retry).hide()
            val insuranceNo = intent.getStringExtra("insurance_no")
            mViewModel.recognizeWithRecorder(insuranceNo, this)
            findViewById<LinearLayout>(R.id.text_layout).show()
            findViewById<LinearLayout>(R.id.progress_layout).show()
            findViewById<LinearLayout>(R.id.voice_layout).remove()
            findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
            findViewById<LinearLayout>(R.id.failed_layout).remove()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("onRestart", "onResume")
    }

    /**
     * 收起文本内容布局，显示进度布局
     */
    internal fun setTextLayoutDefault() {
        findViewById<LinearLayout>(R.id.text_layout).remove()
        findViewById<LinearLayout>(R.id.progress_layout).show()
        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
        findViewById<LinearLayout>(R.id.failed_layout).remove()
    }

    /**
     * 返回 HTML 中的第一个网址；没有网址时返回转换换行符后的原文
     */
    internal fun getClickableHtml(htmlString: String): String {
        // FROM_HTML_MODE_COMPACT needs API 24; older devices fall back to the single-argument
        // fromHtml.
        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                htmlString,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml(htmlString)
        }
        val sp = SpannableStringBuilder(html)
        val urls = sp.getSpans(
            0, html.length,
            URLSpan::class.java
        )
        // With no link, the unparsed input is returned, with literal backslash-n and backslash-r
        // sequences turned into real line breaks, so "a\\nb" comes back as two lines.
        if (urls.isEmpty())
            return htmlString.replace("\\n", "\n").replace("\\r", "\r")
        // Only the first link is returned and any later links are ignored.
        return urls[0].url
    }

    private fun idCardLayoutRemove() {
        findViewById<TextView>(R.id.tv_state).text = "识别中..."
        findViewById<ImageView>(R.id.retry_again).remove()
        findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
        // The empty format argument blanks the value part of the label, clearing the previous
        // result.
        findViewById<TextView>(R.id.tv_id_card).text =
            getString(R.string.id_card,"")
        findViewById<TextView>(R.id.tv_name).text =
            getString(R.string.name,"")
        findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_recognition)
        findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_ing_bg_shape)
    }

    /**
     * 切换到后置摄像头，3s后拍照
     */
    internal fun takePic() {
        Toast.makeText(this, "已切换为后置摄像头", Toast.LENGTH_SHORT).show()
        cameraManager.openBackCamera()

        // Runs on the main looper 3000 ms later, giving the back camera time to open before the
        // photo.
        handler.postDelayed({
            cameraManager.takePhoto(TakePhotoCallback(this))
        }, 3000)
    }

    val client: OkHttpClient = OkHttpClient()


}
