package com.prinorix.vsrecorduat.ui.home

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.prinorix.vsrecorduat.view.MyCircleProgress
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.DecimalFormat

class DialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)
        setFinishOnTouchOutside(false)

        // Required; a value without a space makes divideSize[1] throw inside the progress
        // observer.
        val fileSize = intent.getStringExtra("fileSize")!!
        // size and unit, e.g. "12.5 MB"
        val divideSize = fileSize.split(" ")
        val type = intent.getStringExtra("type")

        // These two types make the button simply close the dialog; any other type is passed to
        // WechatHelper as the share type.
        if (type == "取消" || type == "确定") {
            findViewById<TextView>(R.id.next).text = type
        } else {
            findViewById<TextView>(R.id.next).text = "分享至微信"
        }
        // For the first 10 seconds the button is disabled and cancel is hidden; ticks repeat every
        // second.
        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.next).setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
                findViewById<TextView>(R.id.next).isClickable = false
                findViewById<ImageView>(R.id.cancel).visibility = View.GONE
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.next).setBackgroundResource(R.drawable.shape_red_gradient_background)
                findViewById<TextView>(R.id.next).isClickable = true
                findViewById<ImageView>(R.id.cancel).visibility = View.VISIBLE
            }

        }.start()
        findViewById<ImageView>(R.id.cancel).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.next).setOnClickListener {
            if (type == "取消" || type == "确定") {
                finish()
            } else {
                // Only needed for sharing; both extras must be present or this throws.
                val appntName = intent.getStringExtra("appntName")!!
                val insuranceNo = intent.getStringExtra("insuranceNo")!!
                WechatHelper.shareMiniAppUrl(this, type!!, appntName, insuranceNo)
            }
        }

        // progress arrives as "blocks/percent/speed"; the ring counts the percent
        LiveEventBus.get<String>("progressBar").observe(this) {
            findViewById<MyCircleProgress>(R.id.image_bar).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_title).visibility = View.GONE
            // Expects at least three parts; a shorter message throws on num[2].
            val num = it.toString().split("/")
            findViewById<MyCircleProgress>(R.id.image_bar).SetMax(100)
            findViewById<MyCircleProgress>(R.id.image_bar).SetCurrent(num[1].toInt())
            findViewById<TextView>(R.id.tv_content).text = num[2] + "/s"
            // Current is read as a percentage of the file, e.g. current 40 with "12.5 MB" gives
            // 0.6 × 12.5 = 7.5.
            val size = ((100 - num[1].toInt()) / 100.0) * (divideSize[0]).toDouble()
            if (divideSize[1] == "MB") {
                // "#.00" keeps two decimals but drops a leading zero: 0.5 becomes ".50".
                val df = DecimalFormat("#.00")
                val remaining = df.format(size)
                findViewById<TextView>(R.id.tv_file_size).text = "-" + "剩余" + remaining + "MB"
            } else if (divideSize[1] == "GB") {
                // GB is shown in MB: 0.6 × 2 GB = 1.2, times 1024 = 1228.80.
                val sizeInMb = size * 1024
                val formatted = DecimalFormat("#.00").format(sizeInMb)
                findViewById<TextView>(R.id.tv_file_size).text = "-" + "剩余" + formatted + "MB"
            } else {
                val df = DecimalFormat("#.00")
                val remaining = df.format(size)
                findViewById<TextView>(R.id.tv_file_size).text = "-" + "剩余" + remaining + divideSize[1]
            }
        }
        // Any "Exception" event closes the dialog.
        LiveEventBus.get<Boolean>("Exception").observe(this) {
            finish()
        }
        LiveEventBus.get<String>("UploadingProcessing").observe(this) {
            findViewById<MyCircleProgress>(R.id.image_bar).visibility = View.GONE
            findViewById<ImageView>(R.id.image_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_content).text = (divideSize[0]) + (divideSize[1])
            findViewById<TextView>(R.id.tv_file_size).text = "-" + "上传完成"
        }
    }
}
