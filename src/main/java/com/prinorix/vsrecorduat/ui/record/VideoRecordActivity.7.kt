package com.prinorix.vsrecorduat.ui.record

import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView
import com.prinorix.vsrecorduat.widget.WordText
import okhttp3.WebSocket
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    /**
     * The current tip is always recordTipsItems[mainPageIndex].tipsList[subPageIndex]. Both
     * indexes must stay in range before any handler here runs.
     */
    var mainPageIndex = 0
    var subPageIndex = 0
    var canNext = false
    var transcriptionMark = 0 //抄写顺序

    /**
     * It must be assigned before any handler reads it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recordTipsItems: List<RecordTipsBean>
    private val mRemoteUidList: MutableList<String> = ArrayList()

    private var copyContent: String? = null
    var makeTime: String? = null //制单时间

    /**
     * Bound to the main looper, so delayed page changes run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private var manager: MediaProjectionManager? = null
    /**
     * It must be connected and assigned before a remote retry, since sending reads it directly.
     */
    lateinit var websocket: WebSocket
    private var pictureFileName: String? = null

    /**
     * 保存签名结果
     */
    private fun onStatementSaved(activity: VideoRecordActivity, view: View) {
        // The pad is cleared before the signing area is hidden.
        activity.findViewById<SignView>(R.id.statement_sign).clear() //先把签名区清空
        //隐藏签字区域
        activity.findViewById<RelativeLayout>(R.id.statement_view).remove()
        activity.findViewById<LinearLayout>(R.id.statement_layout).remove()
        activity.findViewById<RelativeLayout>(R.id.statement_layout_view).show() //展示签字成功的区域
        activity.findViewById<ImageView>(R.id.statement_image).show()
        activity.findViewById<TextView>(R.id.statement_text).remove()
        activity.findViewById<ImageView>(R.id.expand).isClickable = true //开始放大镜
        activity.findViewById<ImageView>(R.id.remote_expand).isClickable = true
        var tips = activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex]
        // The file name is imageType and executeName joined by "_": "A" and "B" give "A_B".
        activity.pictureFileName = tips.templateContent.imageType + "_" + tips.templateContent.executeName
        val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.bonus)
        activity.findViewById<SignView>(R.id.statement_sign).saveImage(bitmap, activity.intent.getStringExtra("insurance_no"), activity.pictureFileName, activity.makeTime)
        activity.findViewById<ImageView>(R.id.statement_image).setImageBitmap(bitmap) //展示签名结果
        // Marks the current tip as copied and checked, then mirrors that into the checkbox and
        // allows moving on.
        activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex].copyOk = true
        activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex].isChecked = true
        activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked = activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex].isChecked
        activity.canNext = true
        activity.mViewModel.getUploadLog(activity.intent.getStringExtra("insurance_no"), activity.pictureFileName + "保存了抄写")
        if (activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex].isAutoChoose == 1) {//判断是否是自动控制播放的类型
            // Auto-advancing items move to the next page 2000 ms after saving, on the main looper,
            // so the saved result stays visible first.
            activity.handler.postDelayed({ onStatementSavedDelayed(activity) }, 2000L)
        }
    }

    private fun onStatementSavedDelayed(activity: VideoRecordActivity) {
        activity.startNextPage()
    }

    /**
     * 重写
     */
    private fun onStatementRewrite(activity: VideoRecordActivity, view: View) {
        //清除缓存
        activity.findViewById<SignView>(R.id.statement_sign).deleteDir(
                getSaveImageDirectory(
                        "statement_image",
                        activity.intent.getStringExtra("insurance_no"),
                        activity.makeTime
                )
        )
        // The directory of earlier character images was deleted just above, so the thumbnail list
        // only holds images from this attempt.
        activity.findViewById<SignView>(R.id.statement_sign).init(true)
        activity.findViewById<SignView>(R.id.statement_sign).getSignatureType(true)
        activity.findViewById<SignView>(R.id.statement_sign).clear()
        activity.findViewById<SignView>(R.id.statement_sign).onClear(false)
        activity.findViewById<TextView>(R.id.statement_hint_text).remove()
        activity.findViewById<LinearLayout>(R.id.statement_write_layout).show()
        activity.findViewById<RelativeLayout>(R.id.statement_hint).remove()
        activity.findViewById<RelativeLayout>(R.id.statement_view).show()

        var tips = activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex]
        activity.pictureFileName = tips.templateContent.imageType + "_" + tips.templateContent.executeName
        if (!TextUtils.isEmpty(tips.templateContent.copyContent)) {
            var textTips = "请抄写：" + tips.templateContent.copyContent
            val ssb_url = SpannableString(textTips)
            // "请抄写：" is four characters, so indices 0 to 3 cover the prefix and copyContent starts
            // at index 4.
            ssb_url.setSpan(
                    ForegroundColorSpan(Color.parseColor("#151515")),
                    0,
                    4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb_url.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ff4800")),
                    5,
                    textTips.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            activity.findViewById<TextView>(R.id.statement_tv).text = ssb_url
            //抄写文案逐字展示
            activity.findViewById<WordText>(R.id.statement_word).text =
                    tips.templateContent.copyContent!!.substring(activity.transcriptionMark, activity.transcriptionMark + 1)
        }
        activity.findViewById<SignView>(R.id.statement_sign).myListener {
            // Advanced before save(), so save() gets the count of characters written so far: after
            // the first character it passes 1.
            activity.transcriptionMark++
            var tips = activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex]
            activity.findViewById<SignView>(R.id.statement_sign).save(
                    activity.transcriptionMark,
                    1,
                    activity.intent.getStringExtra("insurance_no"),
                    tips.templateContent.imageType + "_" + tips.templateContent.executeName,
                    activity.makeTime
            )
            // While characters remain, the pad is cleared for the next one. After the last one the
            // prompt is blanked and getSignatureType(false) undoes the getSignatureType(true) set
            // at the start of the rewrite.
            if (activity.transcriptionMark < tips.templateContent.copyContent!!.length) {
                activity.findViewById<SignView>(R.id.statement_sign).clear()
                activity.findViewById<WordText>(R.id.statement_word).text =
                        tips.templateContent.copyContent!!.substring(
                                activity.transcriptionMark,
                                activity.transcriptionMark + 1
                        )
            } else {
                activity.findViewById<SignView>(R.id.statement_sign).clear()
                activity.findViewById<WordText>(R.id.statement_word).text = ""
                activity.findViewById<SignView>(R.id.statement_sign).getSignatureType(false)
            }
            //展示缩略图
            if (!TextUtils.isEmpty(
                            getSaveImageDirectory(
                                    "statement_image",
                                    activity.intent.getStringExtra("insurance_no"),
                                    activity.makeTime
                            )
                    )
            ) {
                val files = activity.findViewById<SignView>(R.id.statement_sign).getFilesAllName(
                        getSaveImageDirectory(
                                "statement_image",
                                activity.intent.getStringExtra("insurance_no"),
                                activity.makeTime
                        )
                )
                // The thumbnail list is shown only when at least one saved image exists. It is
                // rebuilt after every character, in 8 vertical columns.
                if (files != null && files.size > 0) {
                    activity.findViewById<RecyclerView>(R.id.statement_list).show()
                    var scoreAdapter = ScoreAdapter(R.layout.activity_video_score_item, files)
                    activity.findViewById<RecyclerView>(R.id.statement_list).layoutManager =
                            StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL)
                    activity.findViewById<RecyclerView>(R.id.statement_list).adapter = scoreAdapter
                    scoreAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 远端签字 重试
     */
    private fun onRemoteSignRetry(activity: VideoRecordActivity, view: View) {
        activity.mViewModel.getUploadLog(activity.intent.getStringExtra("insurance_no"), "点击了远端签字重试")
        var tips = activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex]
        // The "rote" extra must be present. A plain cast of a missing extra throws instead of
        // skipping the retry.
        val map = activity.intent.extras?.get("rote") as SerializableMap
        for (key in map.map.keys) {
            Log.e("customerType", "executeRole:" + tips.templateContent.executeRole + "___customerType[key]:" + map.map[key] + "____key:" + key)
            // The map is keyed by role. Only the entry for this tip's executeRole is used, and its
            // value must match a connected remote uid.
            if (tips.templateContent.executeRole == key) {
                if (activity.mRemoteUidList != null && activity.mRemoteUidList.size > 0) {
                    for (uid in activity.mRemoteUidList) {
                        if (uid == map.map[key]) {
                            // The payload carries signType, executeRole and executeName of the
                            // current tip, sent as a JSON string inside the WebSocketBean.
                            val hashMap = HashMap<String, Any?>()
                            hashMap["signType"] = tips.templateContent.signType
                            hashMap["executeRole"] = tips.templateContent.executeRole
                            hashMap["executeName"] = tips.templateContent.executeName
                            val json = WebSocketBean(
                                    "command",
                                    "sign_open",
                                    map.map[key],
                                    JSON.toJSONString(hashMap)
                            )
                            // Sends once for each matching entry in mRemoteUidList, so a uid
                            // listed twice gets sign_open twice.
                            activity.websocket.send(JSON.toJSONString(json))
                        }
                    }
                }
            }
        }
    }

    /**
     * 远端抄写 重试
     */
    private fun onRemoteTranscriptionRetry(activity: VideoRecordActivity, view: View) {
        activity.mViewModel.getUploadLog(activity.intent.getStringExtra("insurance_no"), "点击了远端抄录重试")
        var tips = activity.recordTipsItems[activity.mainPageIndex].tipsList[activity.subPageIndex]
        // The retry resends the remote transcription request for the current tip.
        activity.getRemoteTranscriptionTips(tips)
    }
}
