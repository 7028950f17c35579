package com.prinorix.vsrecorduat.ui.record

import android.graphics.Color
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.dialog.PromptBox
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView
import com.prinorix.vsrecorduat.widget.WordText
import java.io.File
import java.util.Timer
import java.util.TimerTask
import okhttp3.WebSocket
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>(){
    private var copyContent: String? = null
    private val mRemoteUidList: List<String>? = null
    private var localTerminalNameList : ArrayList<String> = ArrayList()
    lateinit var websocket: WebSocket
    var makeTime: String? = null
    private lateinit var timer: Timer
    private var pictureFileName: String? = null

    /**
     * Shows the statement-copy step for one tip. A role listed in the "customerType" map goes down
     * the remote branch. Any other role is handed to getTranscriptionTips once for each matching
     * local terminal name.
     */
    fun getRemoteTranscriptionTips(tipsBean: Tips) {
        findViewById<SignView>(R.id.statement_sign).init(true)
        val mRv = findViewById<RecyclerView>(R.id.statement_list)
        mRv.remove()
        findViewById<SignView>(R.id.statement_sign).getSignatureType(false)
        // The `!!` throws if copyContent is null, so every tip reaching this method must carry
        // copy text.
        copyContent = tipsBean.templateContent.copyContent!!
        val map = HashMap<String, String?>()
        map["signType"] = tipsBean.templateContent.signType
        map["executeRole"] = tipsBean.templateContent.executeRole
        map["executeName"] = tipsBean.templateContent.roleName
        map["copyContent"] = tipsBean.templateContent.copyContent
        // Same "imageType_executeName" stem as the saved signature file checked below.
        pictureFileName = tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeName
        val bundle = intent.extras
        // The cast throws if the "customerType" extra is missing or of another type, because null
        // cannot be cast to the non-null SerializableMap.
        val customerType = bundle?.get("customerType") as SerializableMap
        val map1 = customerType.map
        //有客户UID说明是远程签收
        for (key in map1.keys) {
            // Logs every role/UID pair, including roles that don't match.
            Log.e("customerType", "executeRole:" + tipsBean.templateContent.executeRole + "____key:" + key + "___customerType.keys=" + map1[key])
            if (tipsBean.templateContent.executeRole == key) {
                // Only a non-empty list sends a command to the remote side. Otherwise the result
                // is read from the signature image already saved on disk.
                if (mRemoteUidList != null && mRemoteUidList.size > 0) {
                    //发送风控指令
                    for (remoteUid in mRemoteUidList) {
                        // A command is sent only to the UID that this role maps to.
                        if (remoteUid == map1[key]) {
                            /**
                             * 客户点击签字板一字一划方法
                             */
                            if (tipsBean.templateContent.copyOptSwitch.equals("true")) {
                                // The "true" switch sends "risk_opt" and shows the hint text
                                // instead of the per-character writing area. The role fields go
                                // along as a JSON string. The cast throws if the role's UID value
                                // is null.
                                val mebWbSocket = WebSocketBean("command", "risk_opt", map1[key] as String, JSON.toJSONString(map))
                                websocket.send(JSON.toJSONString(mebWbSocket))
                                findViewById<LinearLayout>(R.id.statement_layout).show()
                                findViewById<TextView>(R.id.statement_hint_text).show()
                                findViewById<RelativeLayout>(R.id.statement_hint).remove()
                                findViewById<LinearLayout>(R.id.statement_write_layout).remove()
                                findViewById<RelativeLayout>(R.id.signingRetry_statement).show()
                                findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                                findViewById<SignView>(R.id.statement_sign).clear()
                                findViewById<RelativeLayout>(R.id.statement_view).remove()
                                findViewById<SignView>(R.id.statement_sign).onClear(false)
                                val statementText = "请抄写：" + tipsBean.templateContent.copyContent
                                val spannableString = SpannableString(statementText)
                                val yellowSpan = ForegroundColorSpan(Color.parseColor("#151515"))
                                // The prefix "请抄写：" is exactly 4 characters, so 0..4 colours just
                                // the prefix.
                                spannableString.setSpan(yellowSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                val whiteSpan = ForegroundColorSpan(Color.parseColor("#ff4800"))
                                spannableString.setSpan(whiteSpan, 5, statementText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                findViewById<TextView>(R.id.statement_tv).text = spannableString
                                findViewById<TextView>(R.id.statement_hint_text).text = "请远程端选择逐字抄写或一键录入"
                                //发出指令，给远程端确认小程序端签字板是否打开
                                timer = Timer()
                                // Runs once, 2000 ms later, on the Timer's own background thread,
                                // not the UI thread.
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        //子线程里面显示个对话框，提示sign grid
                                        Looper.prepare()
                                        val mPromptBox = PromptBox({ }, "请确认客户小程序端签字板是否打开，如果未打开请客户退出小程序后重新进入，如果小程序端已打开签字板请忽略。")
                                        mPromptBox.showAllowingStateLoss(supportFragmentManager, "")
                                        // Blocks this timer thread and keeps it serving messages
                                        // until its Looper quits.
                                        Looper.loop()
                                    }
                                }, 2000)
                            } else {
                                // Otherwise "risk_open" is sent, and the writing area is shown
                                // with the first character to copy.
                                val mebWbSocket = WebSocketBean("command", "risk_open", map1[key] as String, JSON.toJSONString(map))
                                websocket.send(JSON.toJSONString(mebWbSocket))
                                findViewById<LinearLayout>(R.id.statement_layout).show()
                                findViewById<TextView>(R.id.statement_hint_text).remove()
                                findViewById<RelativeLayout>(R.id.statement_hint).remove()
                                findViewById<LinearLayout>(R.id.statement_write_layout).show()
                                findViewById<RelativeLayout>(R.id.signingRetry_statement).show()
                                findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                                findViewById<SignView>(R.id.statement_sign).clear()
                                findViewById<RelativeLayout>(R.id.statement_view).remove()
                                findViewById<SignView>(R.id.statement_sign).onClear(false)
                                val statementText = "请抄写：" + tipsBean.templateContent.copyContent
                                val spannableString = SpannableString(statementText)
                                val yellowSpan = ForegroundColorSpan(Color.parseColor("#151515"))
                                spannableString.setSpan(yellowSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                val whiteSpan = ForegroundColorSpan(Color.parseColor("#ff4800"))
                                spannableString.setSpan(whiteSpan, 5, statementText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                findViewById<TextView>(R.id.statement_tv).text = spannableString
                                // Throws if copyContent is empty; at least one character is needed
                                // here.
                                findViewById<WordText>(R.id.statement_word).text = copyContent!!.substring(0, 1)
                                //发出指令，给远程端确认小程序端签字板是否打开
                                timer = Timer()
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        //子线程里面显示个对话框，提示sign grid
                                        Looper.prepare()
                                        val mPromptBox = PromptBox({ }, "请确认客户小程序端签字板是否打开，如果未打开请客户退出小程序后重新进入，如果小程序端已打开签字板请忽略。")
                                        mPromptBox.showAllowingStateLoss(supportFragmentManager, "")
                                        Looper.loop()
                                    }
                                }, 2000)
                            }
                        }
                    }
                } else {
                    // Example: imageType "A" with executeName "B" gives "<sign_image dir>A_B.png"
                    // under the directory for this insurance number and makeTime.
                    val path = getSaveImageDirectory("sign_image", intent.getStringExtra("insurance_no"), makeTime) + tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeName + ".png"
                    val signDir = File(path).absolutePath
                    //如果路径存在
                    if (FileUtil.fileIsExists(signDir)) {
                        findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                        findViewById<TextView>(R.id.statement_text).remove()
                        findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(R.drawable.record_shape_sign)
                        findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(R.mipmap.answer_yes)
                        findViewById<ImageView>(R.id.statement_image).show()
                        findViewById<LinearLayout>(R.id.statement_layout).remove()
                    } else {
                        findViewById<LinearLayout>(R.id.statement_layout).remove()
                        findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                        findViewById<TextView>(R.id.statement_text).show()
                        findViewById<ImageView>(R.id.statement_image).remove()
                        findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(R.drawable.record_shape)
                        findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(R.mipmap.failed)
                        findViewById<TextView>(R.id.statement_text).text = "抄录失败，请重新抄录!"
                    }
                }
            } else {
                //本地录音
                for (localTerminalName in localTerminalNameList) {
                    // Duplicate names in localTerminalNameList call getTranscriptionTips more than
                    // once for the same tip.
                    if (tipsBean.templateContent.roleName == localTerminalName) {
                        getTranscriptionTips(tipsBean)
                    }
                }

            }
        }

    }

}
