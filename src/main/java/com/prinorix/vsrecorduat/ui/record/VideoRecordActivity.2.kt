package com.prinorix.vsrecorduat.ui.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.jeremyliao.liveeventbus.LiveEventBus
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import unnamed.BaseVMActivity
import java.io.File

// Members used here but declared elsewhere in this class:
//   private fun enterRoom()
//   fun startRecording(pair)
//   the initDataLambda handlers registered in initData
//   inner classes BatteryChangeReceiver and PhoneStateReceiver
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    var canNext = false
    /**
     * Must be assigned before initData runs, or registerReceiver throws
     * UninitializedPropertyAccessException; the same holds for phoneReceiver and receiver.
     */
    private lateinit var headsetReceiver: HeadsetChangeReceiver

    @JvmField
    var isRemote = false
    var mainPageIndex = 0 // 当前的主题进度
    var number: String? = null
    private lateinit var phoneReceiver: PhoneStateReceiver
    private lateinit var receiver: BatteryChangeReceiver
    /**
     * The voice and identity observers index this list with mainPageIndex and subPageIndex, so
     * both must stay in range whenever a result arrives.
     */
    lateinit var recordTipsItems: List<RecordTipsBean> //全部的检核内容
    var subPageIndex = 0 // 当前的项目检核进度
    /**
     * Bound to the main looper, so delayed auto-advance clicks run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    private var userIDCard = ""
    var isLocation = false
    var locationListBean = JSONArray()
    var locationBean = JSONObject()
    var locationOwnerBean: JSONObject = JSONObject()
    var locationInsuredBean: JSONObject = JSONObject()
    var locationSecondInsuredBean: JSONObject = JSONObject()
    var locationThirdInsuredBean: JSONObject = JSONObject()
    val list: List<String> = ArrayList()
    override fun initData() {
        //注册EventBus
        EventBus.getDefault().register(this)
        // The remote path waits for the check-address data before handling the tips. The local
        // path starts recording first, then writes the location list.
        mViewModel.recordTipsLiveData.observe(this) { result ->

            if (isRemote) {
                dismissTextDialog()
                mViewModel.getCheckAddressData().observe(this@VideoRecordActivity) { s -> initDataLambda2(result, s) }
            } else {
                startRecording(result)


                // Only non-empty objects are appended, in the fixed order base, owner, insured,
                // second insured, third insured. With two filled objects the array has two
                // entries.
                if (locationBean.length() > 0) {
                    locationListBean.put(locationBean)
                }

                if (locationOwnerBean.length() > 0) {
                    locationListBean.put(locationOwnerBean)
                }

                if (locationInsuredBean.length() > 0) {
                    locationListBean.put(locationInsuredBean);
                }

                if (locationSecondInsuredBean.length() > 0) {
                    locationListBean.put(locationSecondInsuredBean);
                }
                if (locationThirdInsuredBean.length() > 0) {
                    locationListBean.put(locationThirdInsuredBean);
                }
                val locationList = locationListBean.toString()
                DataStore.getString("locationListBean", locationList)
                val insuranceNo = intent.getStringExtra("insurance_no")
                // The file name is number + "_location_list.json", e.g. "7_location_list.json"
                // when number is "7".
                val locationJSON = (getSaveDirectory(insuranceNo)
                        + number + "_location_list.json")
                // This commons-io overload overwrites any existing file rather than appending.
                FileUtils.writeStringToFile(File(locationJSON), locationListBean.toString(), "UTF-8")
            }
        }

        // The volume-change action has no public Intent constant, so its string is spelled out.
        val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        registerReceiver(headsetReceiver, intentFilter)

        // initDataLambda3 runs on a plain background thread, not the main thread.
        Thread { initDataLambda3() }.start()
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once.
        registerReceiver(receiver, batteryFilter)
        val infilter = IntentFilter()
        // Delivery of PHONE_STATE broadcasts depends on the READ_PHONE_STATE permission.
        infilter.addAction("android.intent.action.PHONE_STATE")
        registerReceiver(phoneReceiver, infilter)
        findViewById<ImageView>(R.id.switchCamera).setOnClickListener { v -> initDataLambda5(v) }
        findViewById<CheckBox>(R.id.control_content).setOnCheckedChangeListener { buttonView, isChecked -> initDataLambda6(buttonView, isChecked) }
        findViewById<ImageView>(R.id.next).setOnClickListener { v -> initDataLambda7(v) }
        findViewById<ImageView>(R.id.preNext).setOnClickListener { v -> initDataLambda8(v) }
        findViewById<ImageView>(R.id.retry).setOnClickListener { v -> initDataLambda9(v) }
        findViewById<PreviewView>(R.id.previewView_finder).setOnClickListener { v -> initDataLambda10(v) }
        findViewById<RelativeLayout>(R.id.remoteLayout1).setOnClickListener { v -> initDataLambda11(v) }
        findViewById<RelativeLayout>(R.id.remoteLayout2).setOnClickListener { v -> initDataLambda12(v) }
        findViewById<ImageView>(R.id.hintClear).setOnClickListener { v -> initDataLambda13(v) }
        // 阻止
        findViewById<TextView>(R.id.eliminate).setOnClickListener { v -> initDataLambda14(v) }
        findViewById<TextView>(R.id.complete).setOnClickListener { v -> initDataLambda16(v) }
        // 签单
        findViewById<ImageView>(R.id.sign_retry).setOnClickListener { v -> initDataLambda17(v) }
        // 明示
        findViewById<TextView>(R.id.statement_eliminate).setOnClickListener { v -> initDataLambda18(v) }
        findViewById<TextView>(R.id.statement_prev).setOnClickListener { v -> initDataLambda19(v) }
        findViewById<TextView>(R.id.statement_complete).setOnClickListener { v -> initDataLambda21(v) }
        findViewById<ImageView>(R.id.statement_retry).setOnClickListener { v -> initDataLambda22(v) }

        findViewById<TextView>(R.id.statement_auto).setOnClickListener { v -> initDataLambda24(v) }
        findViewById<TextView>(R.id.statement_write).setOnClickListener { v -> initDataLambda26(v) }
        //视频中断说明
        findViewById<TextView>(R.id.signingRetry_sing).setOnClickListener { v -> initDataLambda27(v) }
        findViewById<RelativeLayout>(R.id.signingRetry_statement).setOnClickListener { v -> initDataLambda28(v) }
        //暂停
        findViewById<ImageView>(R.id.pause).setOnClickListener { v -> initDataLambda29(v) }

        // The recognized text must equal a keyword exactly after punctuation removal, ignoring
        // case. It is not a substring match.
        mViewModel.voiceRecognitionLiveData.observe(this) { s ->
            val voiceParam = (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).templateContent.voiceParam
            // Only these six marks are stripped, so spaces or other punctuation in the result
            // still have to match. For example "是的。" matches "是的".
            val regex = Regex("[！，。!,.]")
            // When the tip has no voiceParam the result is ignored and no view changes.
            if (voiceParam != null) {
                if (voiceParam.contains("|")) {
                    // 多个关键词，任一匹配即通过
                    val keywords = voiceParam.split("|")
                    // split always returns at least one element, so only an empty result falls
                    // through to the block below.
                    if (!keywords.isEmpty()) {
                        if (!s.isEmpty()) {
                            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                            for (i in 0..keywords.size - 1) {
                                // Stops at the first matching keyword, and that keyword, not the
                                // raw text, becomes voiceResult.
                                if (regex.replace(s, "").equals(keywords[i], ignoreCase = true)) {
                                    val matched = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                                    matched.voiceOk = true
                                    matched.intelBuckleScore = "10"
                                    canNext = true
                                    matched.isChecked = true
                                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = matched.isChecked
                                    if (matched.isAutoChoose == 1) {
                                        // Auto-advance clicks next after 2000 ms. This post is not
                                        // cancelled here.
                                        handler.postDelayed({ findViewById<ImageView>(R.id.next).performClick() }, 2000L)
                                    }
                                    matched.voiceResult = keywords[i]
                                    findViewById<TextView>(R.id.tv_keyword).text = matched.voiceResult
                                    findViewById<ImageView>(R.id.retry).show()
                                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                                    findViewById<TextView>(R.id.rec_timer).remove()
                                    findViewById<LinearLayout>(R.id.voice_layout).show()
                                    findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
                                    mViewModel.stopRecognizeWithRecorder()
                                    break
                                }
                            }
                            // voiceOk is read, not reset, so a tip already marked from an earlier
                            // match skips this failure branch.
                            if (!tips.voiceOk) {
                                findViewById<LinearLayout>(R.id.progress_layout).remove()
                                findViewById<TextView>(R.id.rec_timer).remove()
                                findViewById<TextView>(R.id.failed_text).text = "识别失败,识别结果为\"" + s + "\"，请重试"
                                findViewById<LinearLayout>(R.id.failed_layout).show()
                                findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape)
                                findViewById<ImageView>(R.id.retry).show()
                                tips.intelBuckleScore = "0"
                                mViewModel.stopRecognizeWithRecorder()
                            }
                            return@observe
                        }
                    }
                    // Reached only for an empty result. failed_text is not updated here, so it
                    // keeps whatever text it showed before.
                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                    findViewById<LinearLayout>(R.id.failed_layout).show()
                    findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape)
                    findViewById<ImageView>(R.id.retry).show()
                    mViewModel.stopRecognizeWithRecorder()
                } else {
                    if (regex.replace(s, "").equals(voiceParam, ignoreCase = true)) {
                        val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                        tips.voiceOk = true
                        tips.intelBuckleScore = "10"
                        canNext = true
                        tips.isChecked = true
                        findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.isChecked
                        if (tips.isAutoChoose == 1) {
                            handler.postDelayed({ findViewById<ImageView>(R.id.next).performClick() }, 2000L)
                        }
                        // On a single-keyword match the stored voiceResult is the expected keyword
                        // itself.
                        tips.voiceResult = voiceParam
                        findViewById<TextView>(R.id.tv_keyword).text = tips.voiceResult
                        findViewById<ImageView>(R.id.retry).show()
                        findViewById<LinearLayout>(R.id.progress_layout).remove()
                        findViewById<TextView>(R.id.rec_timer).remove()
                        findViewById<LinearLayout>(R.id.voice_layout).show()
                        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
                        mViewModel.stopRecognizeWithRecorder()
                    } else {
                        // A mismatch clears both canNext and voiceOk, so next stays blocked until
                        // a later match.
                        canNext = false
                        val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                        tips.voiceOk = false
                        tips.intelBuckleScore = "0"
                        findViewById<LinearLayout>(R.id.progress_layout).remove()
                        findViewById<TextView>(R.id.rec_timer).remove()
                        findViewById<ImageView>(R.id.retry).show()
                        findViewById<TextView>(R.id.failed_text).text = "识别失败,识别结果为\"" + s + "\"，请重试"
                        findViewById<LinearLayout>(R.id.failed_layout).show()
                        mViewModel.stopRecognizeWithRecorder()
                        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape)
                    }
                }
            }
        }
        // 点击跳转
        findViewById<HtmlTextView>(R.id.tipsContent).setOnClickATagListener { widget, spannedText, href -> initDataLambda32(widget, spannedText, href) }

        LiveEventBus.get<String>("face_count").observe(this) { s ->
            initDataLambda33(s)
        }
        LiveEventBus.get<String>("realFaces").observe(this) { s ->
            initDataLambda34(s)
        }
        LiveEventBus.get<String>("realFacesTwo").observe(this) { s ->
            initDataLambda35(s)
        }
        LiveEventBus.get<String>("update_time").observe(this) { s ->
            initDataLambda36(s)
        }

        findViewById<ImageView>(R.id.web_refresh).setOnClickListener { v -> initDataLambda37(v) }

        // The first value of the pair tells whether recognition produced data. The second holds
        // name and ID number, and is dereferenced with !! whenever the first value is true.
        mViewModel.identityInfoLiveData.observe(this) { identityInfo ->
            if (identityInfo.first) {
                val info = identityInfo.second
                // Case is ignored, so an ID ending in x matches one ending in X.
                if (info!!.second.equals(userIDCard, ignoreCase = true)) {
                    (recordTipsItems!![mainPageIndex].tipsList[subPageIndex] as Tips).idResult = true
                    findViewById<TextView>(R.id.tv_name).text = getString(R.string.name,info.first)
                    findViewById<TextView>(R.id.tv_id_card).text = getString(R.string.id_card,info.second)
                    findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_success_bg_shape)
                    findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.success)
                    findViewById<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#50BF67"))
                    findViewById<View>(R.id.v_l).setBackgroundColor(Color.parseColor("#DBF0DF"))
                    findViewById<TextView>(R.id.tv_state).text = "匹配成功"
                    // Only a successful match sets canNext. The failure branches leave it as it
                    // was.
                    canNext = true
                } else {
                    // An empty ID number is shown as a recognition failure; a non-empty one that
                    // differs is shown as a mismatch.
                    if (TextUtils.isEmpty(info.second)) {
                        //识别失败
                        findViewById<TextView>(R.id.tv_name).text = getString(R.string.name,info!!.first)
                        findViewById<TextView>(R.id.tv_id_card).text = getString(R.string.id_card,info.second)
                        findViewById<ImageView>(R.id.retry_again).show()
                        findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_failed_bg_shape)
                        findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.failed)
                        findViewById<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#d02642"))
                        findViewById<View>(R.id.v_l).setBackgroundColor(Color.parseColor("#F9D8DD"))
                        findViewById<TextView>(R.id.tv_state).text = "识别失败"
                    } else {
                        //匹配错误
                        findViewById<ImageView>(R.id.retry_again).show()
                        findViewById<TextView>(R.id.tv_name).text = getString(R.string.name,info.first)
                        findViewById<TextView>(R.id.tv_id_card).text=getString(R.string.id_card,info.second)
                        findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_failed_bg_shape)
                        findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.failed)
                        findViewById<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#d02642"))
                        findViewById<View>(R.id.v_l).setBackgroundColor(Color.parseColor("#F9D8DD"))
                        findViewById<TextView>(R.id.tv_state).text = "匹配失败"
                    }
                }
            } else {
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.name,"")
                findViewById<TextView>(R.id.tv_id_card).text=getString(R.string.id_card,"")
                findViewById<ImageView>(R.id.retry_again).show()
                findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_failed_bg_shape)
                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.failed)
                findViewById<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#d02642"))
                findViewById<View>(R.id.v_l).setBackgroundColor(Color.parseColor("#F9D8DD"))
                findViewById<TextView>(R.id.tv_state).text = "识别失败"
                // 没有数据
            }
        }

        findViewById<ImageView>(R.id.retry_again).setOnClickListener { v -> initDataLambda40(v) }

        // This must come after the click listeners above, because setOnClickListener makes a view
        // clickable again. preNext is made unclickable but stays enabled.
        if (isLocation && isRemote) {
            findViewById<ImageView>(R.id.next).isClickable = false
            findViewById<ImageView>(R.id.next).isEnabled = false
            findViewById<ImageView>(R.id.preNext).isClickable = false
            enterRoom()
        }
    }

    /**
     * Also receives the volume-change broadcasts it is registered for, but those fail the
     * headset-plug action check.
     */
    inner class HeadsetChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val state = intent.getIntExtra("state", 0)
            if (Intent.ACTION_HEADSET_PLUG == intent.action) {
                if (intent.hasExtra("state")) {
                    // 0: 耳机已拔出, 1: 耳机（有线）已连接
                    intent.getIntExtra("state", 0)
                }
            }
        }


    }
}
