package com.prinorix.vsrecorduat.ui.record

import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView
import com.prinorix.vsrecorduat.widget.WordText
import java.io.File
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private var copyContent: String? = null
    var isRemote :Boolean = false //是否可重录
    var mainPageIndex: Int = 0
    private var manager: MediaProjectionManager? = null
    lateinit var recordTipsItems: List<RecordTipsBean>
    var subPageIndex: Int = 0
    lateinit var makeTime : String


    var transcriptionMark: Int = 0  //text 位置
    private var pictureFileName: String? = null  //图片文件名

    internal fun getTranscriptionTips(tipsBean: Tips) {
        if ((!isRemote)){ //非重录
            setView(3,false)
        }
        findViewById<RelativeLayout>(R.id.signingRetry_statement).remove()
        findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
        findViewById<LinearLayout>(R.id.statement_layout).show() //展示声明布局


        // The comparison is case-sensitive, so only the exact string "true" takes the copy-prompt
        // branch. "True", null or anything else goes to the signing branch.
        if (tipsBean.templateContent.copyOptSwitch.equals("true", ignoreCase = false)){

            findViewById<RelativeLayout>(R.id.statement_view).remove() //隐藏签名布局
            findViewById<RelativeLayout>(R.id.statement_hint).show() //显示说明文字
            findViewById<RecyclerView>(R.id.statement_list).remove() //隐藏列表
            findViewById<TextView>(R.id.statement_hint_text).show() //展示说明文字
            findViewById<LinearLayout>(R.id.statement_write_layout).remove() //隐藏text 布局
            val contentText = "请抄写：${tipsBean.templateContent.copyContent}"
            val s = SpannableString(contentText)
            // Indices 0–3 are the four characters of the 请抄写： prefix, shown in the dark colour.
            s.setSpan(ForegroundColorSpan(Color.parseColor("#151515")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            s.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")), 5, contentText.length -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.statement_tv).text = s  //展示抄写内容
            findViewById<TextView>(R.id.statement_hint_text).text="请选择逐字抄写或一键录入"

        } else {

            // Deletes earlier statement images for this insurance_no and makeTime before signing
            // starts again. makeTime must already be set, or lateinit access throws.
            findViewById<SignView>(R.id.statement_sign).deleteDir(getSaveImageDirectory("statement_image", intent.getStringExtra("insurance_no"), makeTime)) //删除数据
            findViewById<SignView>(R.id.statement_sign).init(true)
            findViewById<SignView>(R.id.statement_sign).getSignatureType(true) //签署类型
            findViewById<SignView>(R.id.statement_sign).clear()
            findViewById<SignView>(R.id.statement_sign).onClear(false)
            findViewById<TextView>(R.id.statement_hint_text).remove()
            findViewById<LinearLayout>(R.id.statement_write_layout).show() //显示text 布局
            findViewById<RelativeLayout>(R.id.statement_hint).remove() //隐藏说明文字
            findViewById<RelativeLayout>(R.id.statement_view).show() //显示签名布局

            // The tips are read from the page indices, not from tipsBean, so mainPageIndex and
            // subPageIndex must be in range for recordTipsItems.
            val tips: Tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            // Same name pattern that save() receives below.
            pictureFileName = tips.templateContent.imageType +"_"+tips.templateContent.executeName

            if (!TextUtils.isEmpty(tips.templateContent.copyContent)){
                val contentText = "请抄写：${tips.templateContent.copyContent}"
                val s = SpannableString(contentText)
                s.setSpan(ForegroundColorSpan(Color.parseColor("#151515")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                s.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")), 5, contentText.length -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.statement_tv).text = s  //展示抄写内容
                // transcriptionMark is not reset here, so the shown character resumes from its
                // current value. substring throws if the mark is not below the content length.
                findViewById<WordText>(R.id.statement_word).setText(tips.templateContent.copyContent!!.substring(transcriptionMark, transcriptionMark + 1)) //存显示文字的地方
            }
            findViewById<SignView>(R.id.statement_sign).myListener{
                // The mark is incremented before save, so the first character is saved with index
                // 1. For "张三", one stroke saves index 1 and shows "三". A second stroke saves index
                // 2, which equals the length, so the end branch runs.
                this.transcriptionMark++
                val tips: Tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]

                findViewById<SignView>(R.id.statement_sign).save(
                    this.transcriptionMark, 1, intent.getStringExtra("insurance_no"),
                    tips.templateContent.imageType + "_" + tips.templateContent.executeName, makeTime
                )

                // Needs copyContent non-null even when it was empty above, or !! throws on the
                // first stroke.
                if (transcriptionMark < tips.templateContent.copyContent!!.length) {
                    //逐字抄写 +1
                    findViewById<SignView>(R.id.statement_sign).clear()
                    findViewById<WordText>(R.id.statement_word).setText(tips.templateContent.copyContent!!.substring(transcriptionMark, transcriptionMark + 1))
                }else{
                    //全都抄完
                    findViewById<SignView>(R.id.statement_sign).clear()
                    findViewById<WordText>(R.id.statement_word).setText("")
                    findViewById<SignView>(R.id.statement_sign).getSignatureType(false)
                }

                // Lists the saved files only when a directory path is returned.
                if (TextUtils.isEmpty(getSaveImageDirectory("statement_image", intent.getStringExtra("insurance_no"), makeTime))) {
                    // nothing to do
                }else{
                    val files: List<File>? = findViewById<SignView>(R.id.statement_sign).getFilesAllName(getSaveImageDirectory("statement_image",intent.getStringExtra("insurance_no"), makeTime))
                    if (files!=null && files.size>0){
                        findViewById<RecyclerView>(R.id.statement_list).show()
                        // A new adapter with the full file list is built on every stroke.
                        val scoreAdapter = ScoreAdapter(R.layout.activity_video_score_item, files)

                        // Eight columns, filled vertically.
                        val gridLayoutManager = StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL)
                        findViewById<RecyclerView>(R.id.statement_list).layoutManager = gridLayoutManager
                        findViewById<RecyclerView>(R.id.statement_list).adapter = scoreAdapter
                        scoreAdapter.notifyDataSetChanged()
                    }

                }

            }
        }
    }
}
