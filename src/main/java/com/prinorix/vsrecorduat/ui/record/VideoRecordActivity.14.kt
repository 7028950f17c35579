package com.prinorix.vsrecorduat.ui.record

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.utils.deepCopy
import com.prinorix.vsrecorduat.utils.getChronometerSeconds
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressIndicator
import com.prinorix.vsrecorduat.widget.SignView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.trtc.TRTCCloud
import java.io.File
import okhttp3.WebSocket
import org.sufficientlysecure.htmltextview.HtmlTextView
import pl.droidsonroids.gif.GifImageView
import unnamed.BaseVMActivity

/**
 * Activity that walks the recorder through the steps in recordTipsItems and, once recording is
 * done, shows a score summary. mainPageIndex selects the step and subPageIndex the tip inside that
 * step's tipsList.
 */
class VideoRecordActivity: BaseVMActivity<RecordViewModel>() {
    /**
     * When true, going back shows the score summary instead of moving to an earlier tip.
     */
    private var videoRecordCompleted: Boolean = false

    /**
     * Set true only when the tip just shown was already completed; every backward move to an
     * earlier tip first resets it to false.
     */
    private var canNext = false
    /**
     * Runs on the main looper. Going back clears all its pending callbacks, so delayed work queued
     * for the tip being left never runs on the earlier one.
     */
    private val handler = Handler(Looper.getMainLooper())
    @JvmField
    var mainPageIndex = 0
    @JvmField
    var subPageIndex = 0
    private lateinit var recordTipsItems: MutableList<RecordTipsBean>

    private var dialog: CommonDialog? = null

    private lateinit var groupAdapter: ScoreGroupAdapter

    @JvmField
    var mTRTCCloud: TRTCCloud? = null  // 实时音视频
    /**
     * Chooses the teardown path on exit: remote (WebSocket plus TRTC) or local screen recording.
     */
    private var isRemote = false

    private lateinit var websocket: WebSocket

    @JvmField
    var number: String? = null
    private lateinit var helper: ScreenRecordHelper
    private var needFull = false

    private val list: MutableList<String> = ArrayList()

    private var templateType: String? = null
    private var isBackstage = false // 是否在后台
    private var insuranceNo: String? = null  // 保单号
    private var makeTime: String? = null
    private var paused = false
    private var webSocketIsClosed = false  // WebSocket 是否已关闭



    /**
     * 点击上一步
     */
    private fun prePage() {
        findViewById<GifImageView>(R.id.play).visibility = View.GONE
        findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
        // 停止使用RecorderAPI的语音识别
        mViewModel.stopRecognizeWithRecorder()
        // 标记为非暂停状态
        paused = false
        // 评分列表是否正在显示
        val instand = findViewById<ScrollView>(R.id.score_list_layout).isShown

        // 强制关闭Web视图
        forceCloseWebView()
        // 显示HTML文本内容
        findViewById<HtmlTextView>(R.id.tipsContent).show()
        // 设置文本布局为默认状态
        setTextLayoutDefault()
        // 移除进度布局
        findViewById<LinearLayout>(R.id.progress_layout).remove()
        // 移除语音布局
        findViewById<LinearLayout>(R.id.voice_layout).remove()
        // 显示内容布局2
        findViewById<RelativeLayout>(R.id.content_layout2).show()
        // 获取评分列表布局
        val scoreListLayout = findViewById<ScrollView>(R.id.score_list_layout)
        // 移除评分列表布局
        scoreListLayout.remove()
        // 移除提示布局
        findViewById<LinearLayout>(R.id.hintLayout).remove()
        // 移除相机框布局
        findViewById<ImageView>(R.id.iv_camera_frame).remove()
        // 显示标题内容
        findViewById<TextView>(R.id.titleContent).show()
        // 移除签名布局
        findViewById<RelativeLayout>(R.id.sign_layout).remove()
        // 移除声明布局
        findViewById<RelativeLayout>(R.id.statement_layout_view).remove()

        // 如果视频记录完成标志为真
        if (videoRecordCompleted) {
            // 停止文本转语音
            mViewModel.stopTTs()
            // 标记不需要全屏
            needFull = false
            // 显示评分列表布局
            findViewById<ScrollView>(R.id.score_list_layout).show()
            // 深度复制提示项列表
            val  temp: MutableList<RecordTipsBean> = recordTipsItems.deepCopy()

            // dataClear works on the deep copy, so the step list that the indices point into is
            // left as it was.
            val groups = ScoreHelper.dataClear(temp)


            groupAdapter = ScoreGroupAdapter(R.layout.activity_video_record_group_item, groups)



            // 设置下一步按钮图标为确认状态
            findViewById<ImageView>(R.id.next).setImageResource(R.mipmap.icon_ok)
            // 移除进度文本
            findViewById<TextView>(R.id.tv_progress).remove()
            // 移除签名视图布局
            findViewById<RelativeLayout>(R.id.singViewLayout).remove()
            // 移除签名重试声明布局
            findViewById<RelativeLayout>(R.id.signingRetry_statement).remove()
            // 移除声明布局
            findViewById<LinearLayout>(R.id.statement_layout).remove()
            // 移除签名重试签名布局
            findViewById<TextView>(R.id.signingRetry_sing).remove()
            // 移除声明视图布局
            findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
            // 移除签名布局
            findViewById<RelativeLayout>(R.id.sign_layout).remove()
            // 移除声明视图
            findViewById<RelativeLayout>(R.id.statement_view).remove()
            // 移除消除按钮
            findViewById<TextView>(R.id.eliminate).remove()
            // 移除完成按钮
            findViewById<TextView>(R.id.complete).remove()
            // The back arrow is disabled while the score summary is showing.
            findViewById<ImageView>(R.id.preNext).isEnabled = false
            findViewById<RecyclerView>(R.id.score_list).adapter = groupAdapter
            groupAdapter.notifyDataSetChanged()
            // 设置评分列表嵌套滚动禁用
            findViewById<RecyclerView>(R.id.score_list).isNestedScrollingEnabled = false
            // 移除内容布局2
            findViewById<RelativeLayout>(R.id.content_layout2).remove()
            // 设置当前提示项的结束时间
            recordTipsItems[mainPageIndex].tipsList[subPageIndex].endTime =
                findViewById<Chronometer>(R.id.online_time).text.toString().getChronometerSeconds()
            // 更新进度指示器
            findViewById<ProgressIndicator>(R.id.progress_indicator)
                .canvasCurrentIndex(recordTipsItems.size + 1)
            // 更新标题类型编号
            findViewById<TextView>(R.id.titleTypeNum).text = "第 ${recordTipsItems.size + 1} 步"
            // 更新主页面索引

            mainPageIndex = recordTipsItems.size - 1
            // 更新子页面索引
            subPageIndex = recordTipsItems[mainPageIndex].tipsList.size - 1



            val (total, completed) = ScoreHelper.getTotalScore(temp)
            // completed is turned into a Float before dividing, so 7 completed of 10 gives 0.7 and
            // not 0. A total of 0 gives NaN or Infinity.
            val progress = completed.toFloat() / total
            makeScore(progress)

            // 移除身份证识别布局，隐藏相机框和内容开关
            findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
            findViewById<ImageView>(R.id.iv_camera_frame).hide()
            findViewById<CheckBox>(R.id.control_content).hide()
        }
        else {
            // 如果当前主页面索引和子页面索引均小于等于0
            if (mainPageIndex <= 0 && subPageIndex <= 0) {
                // 检查复选框是否选中，如果选中则取消选中并显示文本
                if (findViewById<CheckBox>(R.id.control_content).isChecked) {
                    findViewById<CheckBox>(R.id.control_content).isChecked = false
                    findViewById<CheckBox>(R.id.control_content).text = "收起"
                }
                // 创建一个退出操作函数
                val exit: () -> Unit = {
                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),"手动点击上一步退出视频")
                    mViewModel.stopTTs()
                    if (isRemote) {
                        // 未建立 WebSocket 时在删除文件前即失败
                        websocket
                        // The hash is taken over insuranceNo + makeTime. A null in either one is
                        // joined in as the text "null". The folder comes from the "insurance_no"
                        // extra, not from insuranceNo.
                        FileUtil.deleteSingleFile("${getSaveDirectory(intent.getStringExtra(
                            "insurance_no"))}${MD5Utils.MD5(insuranceNo + makeTime)}_a.aac")
                        FileUtil.deleteSingleFile("${getSaveDirectory(intent.getStringExtra(
                            "insurance_no"))}${MD5Utils.MD5(insuranceNo + makeTime)}_v.4pm")
                        // 如果是远程录制，关闭 WebSocket 连接
                        websocket.close(1000, "退出远程双录")
                        // Posted only after the socket has been closed. Listeners get the step
                        // number.
                        LiveEventBus.get("updateFilePre").post(number)
                        webSocketIsClosed = true
                        isBackstage =false
                        // 停止所有音频录制及相关设置
                        if (mTRTCCloud != null) {
                            // Recording, preview and loopback stop before exitRoom. The listener
                            // is cleared last, and the shared instance is destroyed after that.
                            mViewModel.stopTTs()
                            mTRTCCloud!!.stopAudioRecording()
                            mTRTCCloud!!.stopLocalAudio()
                            mTRTCCloud!!.stopLocalRecording()
                            mTRTCCloud!!.stopLocalPreview()
                            mTRTCCloud!!.stopSystemAudioLoopback()
                            mTRTCCloud!!.exitRoom()
                            mTRTCCloud!!.setListener(null)
                        }
                        // 销毁共享实例
                        TRTCCloud.destroySharedInstance()
                        // 结束当前活动
                        finish()
                    } else {
                        // 本地录制：删除录制文件并释放录屏
                        FileUtil.deleteSingleFile("${getSaveDirectory(intent.getStringExtra(
                            "insurance_no"))}${MD5Utils.MD5(insuranceNo + makeTime)}.4pm")
                        // helper is lateinit, so this throws if the local screen recorder was
                        // never set up.
                        helper.onDestroy()
                        LiveEventBus.get("updateFilePre").post(number)
                        isBackstage =false
                        finish()
                    }
                }
                // Cancel leaves every state untouched. Only the confirm action deletes files and
                // finishes.
                val cancel: () -> Unit = {}
                // This local hides the dialog property, which is not changed here.
                val dialog = DoubleButtonDialog(
                    exit,
                    cancel,
                    getString(R.string.str_exit_record_confirm)
                )
                dialog.showAllowingStateLoss(supportFragmentManager, "")
            } else {
                canNext = false
                findViewById<CheckBox>(R.id.itemCompleted).isChecked = false
                findViewById<CheckBox>(R.id.control_content).show()
                if (findViewById<CheckBox>(R.id.control_content).isChecked) {
                    findViewById<CheckBox>(R.id.control_content).isChecked = false
                    findViewById<CheckBox>(R.id.control_content).text = "收起"
                }
                mViewModel.stopTTs()
                idCardLayoutRemove()
                // Callbacks posted for the tip being left would otherwise fire on the earlier tip.
                handler.removeCallbacksAndMessages(null)
                // 更新子索引以引用前一步
                if (subPageIndex > 0) {
                    // Inside a step, move back one tip. From the first tip, move to the last tip
                    // of the previous step. For example, step 2 tip 0 becomes step 1 tip 2 when
                    // step 1 has 3 tips. If the score list was showing, the indices stay where
                    // they are.
                    subPageIndex --
                } else  {
                    // 如果子页面索引小于等于0，更新主页面索引以引用前一步
                    if (!instand) {
                        mainPageIndex --
                        // 更新子索引以引用最后一步
                        subPageIndex = recordTipsItems[mainPageIndex].tipsList.size - 1
                    }


                }
                // 获取当前子页面节点的 Tips 对象
                val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]

                // 设置页面标题
                findViewById<TextView>(R.id.titleContent).text = tips.subTitle
                findViewById<HtmlTextView>(R.id.tipsContent).clearComposingText()
                // With empty speechContent the view keeps whatever text it showed before.
                if (!TextUtils.isEmpty(tips.templateContent.speechContent)) {
                    findViewById<HtmlTextView>(R.id.tipsContent).apply {
                        setLinkTextColor(Color.BLUE)
                        setHtml(tips.templateContent.speechContent)

                    }
                }



                getClickableHtml(tips.templateContent.speechContent)
                val spannableString: SpannableStringBuilder =
                    SpannableStringBuilder(findViewById<HtmlTextView>(R.id.tipsContent).text)

                // 用高亮色覆盖原有前景色
                if (tips.templateContent.voiceContent.length < findViewById<HtmlTextView>(R.id.tipsContent).text.length) {
                    val foregroundSpans = spannableString.getSpans(
                        0,
                        tips.templateContent.voiceContent.length,
                        ForegroundColorSpan::class.java
                    )
                    foregroundSpans?.forEach { span ->
                        spannableString.removeSpan(span)
                    }
                    val amberColor = Color.parseColor("#FFD974")
                    // EXCLUSIVE_INCLUSIVE means text typed at the span's end also takes the amber
                    // colour.
                    spannableString.setSpan(
                        ForegroundColorSpan(amberColor),
                        0,
                        tips.templateContent.voiceContent.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                } else {
                    val foregroundSpans = spannableString.getSpans(
                        0,
                        findViewById<HtmlTextView>(R.id.tipsContent).text.length,
                        ForegroundColorSpan::class.java
                    )
                    foregroundSpans?.forEach { span ->
                        spannableString.removeSpan(span)
                    }
                    val amberColor = Color.parseColor("#FFD974")
                    spannableString.setSpan(
                        ForegroundColorSpan(amberColor),
                        0,
                        findViewById<HtmlTextView>(R.id.tipsContent).text.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }




                // 切换到语音布局
                if (tips.templateType == "2" && tips.voiceOk) {
                    // The highlighted text, the checked box and canNext are restored only when the
                    // tip is both of this type and already done. Otherwise the plain HTML from
                    // above stays.
                    findViewById<HtmlTextView>(R.id.tipsContent).text = spannableString
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.voiceOk
                    canNext = true
                    findViewById<LinearLayout>(R.id.text_layout).show()
                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                    findViewById<LinearLayout>(R.id.voice_layout).show()
                    findViewById<TextView>(R.id.tv_keyword).text = tips.voiceResult
                    findViewById<LinearLayout>(R.id.text_layout)
                        .setBackgroundResource(R.drawable.record_shape_sign)
                }

                // 切换到签名布局
                if (tips.templateType == "4" && tips.signOk) {
                    // Only types "4" and "12" set templateType. Every other type leaves the
                    // earlier value.
                    templateType = "4"
                    findViewById<HtmlTextView>(R.id.tipsContent).text = spannableString
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.signOk
                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                    val signView = findViewById<SignView>(R.id.singView)
                    // The path is the sign_image folder, then imageType, "_", executeRole and
                    // ".png". For example, 1 and 2 give "1_2.png".
                    val file1 =
                        File(
                            getSaveImageDirectory(
                                "sign_image",
                                intent.getStringExtra("insurance_no"),
                                makeTime
                            )
                                    + tips.templateContent.imageType + "_" + tips.templateContent.executeRole + ".png"
                        )
                    // A null bitmap clears the image.
                    val s: Bitmap? = signView.convertStringToIcon(file1)
                    findViewById<ImageView>(R.id.sign_image).setImageBitmap(s)
                    canNext = true
                }

                // 切换到声明布局
                if (tips.templateType == "12" && tips.copyOk) {
                    templateType = "12"
                    findViewById<HtmlTextView>(R.id.tipsContent).text = spannableString
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.copyOk
                    findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                    canNext = true
                }

                // Types "3" and "1" restore only the check mark and canNext. They change no
                // layout.
                if (tips.templateType == "3" && tips.pdfViewOk) {
                    findViewById<HtmlTextView>(R.id.tipsContent).text = spannableString
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.pdfViewOk
                    canNext = true
                }



                // 切换到身份证识别布局
                if (tips.templateType == "10" && tips.idResult) {
                    findViewById<HtmlTextView>(R.id.tipsContent).text = spannableString
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.idResult
                    canNext = true
                    findViewById<RelativeLayout>(R.id.id_ing_layout).show()
                    findViewById<ImageView>(R.id.iv_camera_frame).show()

                }

                if (tips.templateType == "1" && tips.speechOk) {
                    findViewById<HtmlTextView>(R.id.tipsContent).text = spannableString
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.speechOk
                    canNext = true
                }
                findViewById<ImageView>(R.id.iv_camera_frame).hide()

                findViewById<TextView>(R.id.titleType).text = tips.templateDesc
            }
        }

        print("main index = $mainPageIndex  and sub index = $subPageIndex")

        // The first-step exit branch never reads recordTipsItems, so this guard keeps that path
        // from throwing when it is uninitialized. Both texts count from 1, so index 0 shows "1/5"
        // and "第 1 步".
        if (::recordTipsItems.isInitialized) {
            // 更新进度文本视图
            findViewById<TextView>(R.id.tv_progress).text = "${mainPageIndex + 1}/${recordTipsItems.size}"
            // 更新步骤类型编号文本视图
            findViewById<TextView>(R.id.titleTypeNum).text = "第 ${mainPageIndex + 1} 步"
        }




        // The indicator takes the 0-based index, while the texts and the log count from 1.
        findViewById<ProgressIndicator>(R.id.progress_indicator)
            .canvasCurrentIndex(mainPageIndex)
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),"点击了上一步按钮,当前节点：第 ${mainPageIndex + 1} 步")


    }
}
