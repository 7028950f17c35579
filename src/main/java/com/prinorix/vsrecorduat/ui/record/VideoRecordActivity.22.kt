package com.prinorix.vsrecorduat.ui.record

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.net.EchoWebSocketListener
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.utils.GenerateTestUserSig
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.widget.SignView
import com.prinorix.vsrecorduat.widget.WordText
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import unnamed.BaseVMActivity

// The routine that joins the room, sets up the video views, local recording and the websocket,
// and the handling of messages that come back on it.
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    /**
     * This is read once, when the activity is constructed, so a stored "userInfo" must already
     * exist by then. Later changes to the stored value are not seen here.
     */
    private val userInfoBean: UserInfoBean =
        JSON.parseObject(DataStore.getString("userInfo", ""), UserInfoBean::class.java)
    private val mUserId: String = userInfoBean.id.toString()
    private val mRemoteViewList: MutableList<TXCloudVideoView> = ArrayList()
    private val mRemoteUidList: MutableList<String>? = ArrayList()
    val list: MutableList<String> = ArrayList()
    var isBackstage = false
    var dialog: CommonDialog? = null

    var makeTime: String? = null
    var insuranceNo: String? = null

    lateinit var cameraManager: CameraManager
    var canNext: Boolean = false
    var mainPageIndex: Int = 0
    var subPageIndex: Int = 0
    lateinit var recordTipsItems: List<RecordTipsBean>
    private lateinit var timer: Timer
    var webSocketIsClosed: Boolean = false

    private fun enterRoom() {
        mRemoteViewList.add(findViewById(R.id.remote_video_view))
        mRemoteViewList.add(findViewById(R.id.remote_video_view1))
        // The room id has to be numeric because it goes through toInt() below. A non-numeric extra
        // throws NumberFormatException.
        mRoomId = intent.getStringExtra("room_id") ?: "123456"

        // SDK Log 输出等级
        TXLiveBase.setLogLevel(1)

        // 实例化 TRTCCloud 并设置事件回调
        mTRTCCloud = TRTCCloud.sharedInstance(applicationContext)
        mTRTCCloud!!.setListener(TRTCCloudImplListener())

        mTRTCCloud!!.deviceManager

        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = GenerateTestUserSig.getSDKAppID()  // 应用 id
        params.userId = mUserId     // 用户 ID
        params.roomId = mRoomId.toInt()   // 房间号码
        // The signature is generated for params.userId, so it must be computed after the user id
        // is set and must use that same id.
        params.userSig = GenerateTestUserSig.genTestUserSig(params.userId) // 用户身份的签名
        params.role = TRTCCloudDef.TRTCRoleAnchor // 主播角色

        // 发起进房请求
        mTRTCCloud!!.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)

        val jsonList = JSONObject()
        jsonList.put("insuranceNo", intent.getStringExtra("insurance_no"))  //保单号
        jsonList.put("roomID", mRoomId.toInt())
        jsonList.put("userId", mUserId)
        jsonList.put("sdkAppId", GenerateTestUserSig.getSDKAppID())
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "小程序房间参数：$jsonList")
        // Passing false keeps capture inside the SDK rather than using frames or audio pushed by
        // the app.
        mTRTCCloud!!.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false) // 关闭外部视频采集
        mTRTCCloud!!.enableCustomAudioCapture(false) // 关闭外部音频采集
        mTRTCCloud!!.startLocalAudio(3) //开启本地音频采集并上行

        //设置视频圆角
        var viewOutlineProvider: ViewOutlineProvider = findViewById<TXCloudVideoView>(R.id.remote_video_view).outlineProvider

        //计算圆角路径
        val view: View = findViewById<TXCloudVideoView>(R.id.remote_video_view)
        val outline = Outline()
        val inset = 0
        // Width and height read 0 until the view has been laid out.
        val right = findViewById<TXCloudVideoView>(R.id.remote_video_view).width
        val bottom = findViewById<TXCloudVideoView>(R.id.remote_video_view).height
        // 10 dp is converted to pixels; at density 3.0 this gives a 30 px radius.
        val radius = 10 * resources.displayMetrics.density //dp值转为px值
        val rect = Rect(inset, inset, right, bottom)
        outline.setRoundRect(rect, radius)
        viewOutlineProvider.getOutline(view, outline)

        // 开始影像落地
        val mParams = TRTCCloudDef.TRTCLocalRecordingParams()
        mParams.recordType = 1
        // The directory comes from the "insurance_no" extra, but the file-name hash comes from the
        // insuranceNo and makeTime fields. Both fields must be set before this call, or the hash
        // is taken of the text "nullnull".
        mParams.filePath =
            File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo$makeTime") + "_v.mp4"
            ).absolutePath
        mTRTCCloud!!.startLocalRecording(mParams)

        // 开启本地计时器
        findViewById<Chronometer>(R.id.online_time).base = SystemClock.elapsedRealtime()
        findViewById<Chronometer>(R.id.online_time).start()


        findViewById<TXCloudVideoView>(R.id.remote_video_view).outlineProvider = viewOutlineProvider
        // Clipping takes effect only together with the provider assigned just above.
        findViewById<TXCloudVideoView>(R.id.remote_video_view).clipToOutline = true

        var viewOutlineProvider1: ViewOutlineProvider = findViewById<TXCloudVideoView>(R.id.remote_video_view1).outlineProvider

        //计算圆角路径
        val view1: View = findViewById<TXCloudVideoView>(R.id.remote_video_view1)
        val outline1 = Outline()
        val inset1 = 0
        val right1 = findViewById<TXCloudVideoView>(R.id.remote_video_view1).width
        val bottom1 = findViewById<TXCloudVideoView>(R.id.remote_video_view1).height
        val radius1 = 10 * resources.displayMetrics.density //dp值转为px值
        val rect1 = Rect(inset1, inset1, right1, bottom1)
        outline1.setRoundRect(rect1, radius1)
        viewOutlineProvider1.getOutline(view1, outline1)

        findViewById<TXCloudVideoView>(R.id.remote_video_view1).outlineProvider = viewOutlineProvider1
        findViewById<TXCloudVideoView>(R.id.remote_video_view1).clipToOutline = true

        // The upper bound is exclusive, so the value sent as x-uuid lies in 100000..999998. It is
        // generated once and reused on every reconnect.
        val text = Random.nextLong(100000, 999999).toString()
        // The room id and user id are joined with no separator. For example, room "123" and user
        // 45 give a path ending in "12345".
        request =
            Request.Builder().url("wss://video.example/vcs/api/websocket/auth/" + mRoomId + userInfoBean.id)
                .addHeader("x-ycore-auth-user-token",
                    DataStore.getString("x-ycore-auth-user-token", "")).addHeader("x-account",
                userInfoBean.account!!).addHeader("x-uuid", text).build()

        //初始化ws
        val command: (String) -> Unit = {
            print("发送消息回调${it}")
            val jsonObject = JSON.parseObject(it)
            if (jsonObject?.getString("contentType") == "command") {
                when (jsonObject?.getString("content")) {
                    "next" -> {
                        runOnUiThread {
                            // 是否显示下一个按钮
                            if (findViewById<ImageView>(R.id.next).visibility != View.VISIBLE) {
                                return@runOnUiThread
                            }
                            // Going forward before the page is done, while the score list is
                            // hidden, asks for confirmation first. TTS is stopped only when the
                            // user confirms.
                            if (!canNext && findViewById<ScrollView>(R.id.score_list_layout).visibility != View.VISIBLE) {
                                val dialog = DoubleButtonDialog({
                                    mViewModel.stopTTs()
                                    startNextPage()
                                }, {})
                                dialog.showAllowingStateLoss(supportFragmentManager, "")
                            } else {
                                if (findViewById<ScrollView>(R.id.score_list_layout).visibility == View.VISIBLE) {
                                    // This is the last page, since the score list is showing. The
                                    // room is exited and the camera paused before the remote
                                    // socket is closed.
                                    exitRoom()
                                    ScoreHelper.getClearChildIndexList()
                                    cameraManager.onPause()
                                    isBackstage = false
                                    if (isRemote){
                                        // Code 1000 is the WebSocket normal-closure code. The flag
                                        // set next is what silences the heartbeat task.
                                        websocket.close(1000, "退出远程双录")
                                        webSocketIsClosed = true
                                    }
                                } else {
                                    mViewModel.stopTTs()
                                    startNextPage()
                                }
                            }
                        }
                    }
                    "pre" -> {
                        runOnUiThread {
                            // 是否显示上一个按钮
                            if (findViewById<ImageView>(R.id.preNext).visibility == View.VISIBLE) {
                                prePage()
                            }
                        }

                    }
                    "speak_refresh" -> {
                        runOnUiThread {
                            speechRecongnitionRefresh()
                        }
                    }
                    "risk_single_save" -> {
                        runOnUiThread {
                            // The mark is raised before it is compared, so count must be the
                            // number of characters the remote side has saved including this one.
                            // With 2 characters done locally and count 3, the third image is saved
                            // under mark 3. Any other count takes the resynchronising branch
                            // below.
                            transcriptionMark += 1
                            if (jsonObject.getInteger("count") == transcriptionMark) {
                                findViewById<SignView>(R.id.statement_sign).save(transcriptionMark,
                                    1,
                                    intent.getStringExtra("insurance_no"),
                                    pictureFileName,
                                    makeTime)
                                // When the last character has just been saved the mark equals the
                                // length, so no next character is shown. Completion is left to the
                                // "risk_save" message.
                                if (transcriptionMark < copyContent!!.length) {
                                    findViewById<SignView>(R.id.statement_sign).clear()
                                    findViewById<WordText>(R.id.statement_word)
                                        .setText(copyContent!!.substring(transcriptionMark,
                                            transcriptionMark + 1))
                                }
                                if (!TextUtils.isEmpty(getSaveImageDirectory("statement_image",
                                        intent.getStringExtra("insurance_no"),
                                        makeTime))
                                ) {
                                    val list =
                                        findViewById<SignView>(R.id.statement_sign).getFilesAllName(
                                            getSaveImageDirectory("statement_image",
                                                intent.getStringExtra("insurance_no"),
                                                makeTime))
                                    // Each refresh builds a new adapter over the saved file names,
                                    // laid out in 8 vertical columns.
                                    if (list != null && list.size > 0) {
                                        findViewById<RecyclerView>(R.id.statement_list).show()
                                        val mCheckList = ScoreAdapter(R.layout.activity_video_score_item,
                                            list)
                                        val staggeredGridLayoutManager =
                                            StaggeredGridLayoutManager(8,
                                                StaggeredGridLayoutManager.VERTICAL)
                                        findViewById<RecyclerView>(R.id.statement_list).layoutManager =
                                            staggeredGridLayoutManager
                                        findViewById<RecyclerView>(R.id.statement_list).adapter =
                                            mCheckList
                                        mCheckList.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                findViewById<SignView>(R.id.statement_sign).deleteDir(
                                    getSaveImageDirectory("statement_image",
                                        intent.getStringExtra("insurance_no"),
                                        makeTime))
                                transcriptionMark = 0
                                findViewById<WordText>(R.id.statement_word).setText(
                                    copyContent!!.substring(transcriptionMark,
                                        transcriptionMark + 1))
                                val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                                // The "customerType" extra must be a SerializableMap from role to
                                // user id. The cast throws if the extra is missing.
                                val map = (intent.extras?.get("customerType") as SerializableMap).map
                                for (key in map.keys) {
                                    if (tipsBean.templateContent.executeRole == key) {
                                        if (mRemoteUidList != null && mRemoteUidList.size > 0) {
                                            for (s in mRemoteUidList) {
                                                if (s == map[key]) {
                                                    val websocketBean =
                                                        WebSocketBean("command", "risk_clear", map[key], "")
                                                    websocket.send(JSON.toJSONString(websocketBean))
                                                    findViewById<RecyclerView>(R.id.statement_list).remove()
                                                    transcriptionMark = 0
                                                    findViewById<WordText>(R.id.statement_word).setText(
                                                        copyContent!!.substring(
                                                            0,
                                                            1))
                                                    // On confirm, the mark is reset again and the step's
                                                    // copy flag is cleared, so the page cannot count as
                                                    // finished.
                                                    val dialog = OneButtonDialog({
                                                        transcriptionMark = 0
                                                        tipsBean.isCopyOk = false
                                                    }, "抄录可能由于网络波动导致不同步，请确认代理人和客户的网络环境是否稳定，点击确认后将重新开始抄录！")
                                                    dialog.showAllowingStateLoss(supportFragmentManager, "")
                                                }
                                            }
                                        }


                                    }
                                }
                            }
                        }
                    }
                    "risk_save" -> {
                        runOnUiThread {
                            // Copy results are not saved once the score list is showing.
                            if (findViewById<ScrollView>(R.id.score_list_layout).visibility != View.VISIBLE) {//保存风险提示语抄录的内容
                                if (File(getSaveImageDirectory("statement_image",
                                        intent.getStringExtra("insurance_no"),
                                        makeTime)).exists()) {
                                    val list = findViewById<SignView>(R.id.statement_sign).getFilesAllName(getSaveImageDirectory("statement_image", intent.getStringExtra("insurance_no"), makeTime))
                                    // Saving needs exactly one stored image per character of
                                    // copyContent. Anything else leaves the screen open and shows
                                    // the "complete the copy" toast.
                                    if (copyContent!!.length == list.size) {
                                        findViewById<SignView>(R.id.statement_sign).clear()
                                        findViewById<LinearLayout>(R.id.statement_layout).remove()
                                        findViewById<RelativeLayout>(R.id.signingRetry_statement).remove()
                                        findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                        findViewById<ImageView>(R.id.statement_image).show()
                                        findViewById<TextView>(R.id.statement_text).remove()
                                        findViewById<ImageView>(R.id.expand).isClickable = true
                                        findViewById<ImageView>(R.id.remote_expand).isClickable = true
                                        findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(R.drawable.record_shape_sign)
                                        findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(R.mipmap.answer_yes)
                                        if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].templateType == "12") { //风险提示语多条
                                            if (list != null && list.size > 0) {
                                                val bitmap =
                                                    findViewById<SignView>(R.id.statement_sign).mergeBitmap(
                                                        list)
                                                findViewById<SignView>(R.id.statement_sign).saveImage(bitmap,
                                                    intent.getStringExtra("insurance_no"),
                                                    pictureFileName,
                                                    makeTime)
                                                findViewById<ImageView>(R.id.statement_image).setImageBitmap(
                                                    bitmap)
                                                findViewById<SignView>(R.id.statement_sign).deleteDir(
                                                    getSaveImageDirectory("statement_image",
                                                        intent.getStringExtra("insurance_no"),
                                                        makeTime))
                                                canNext = true
                                                mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),
                                                    pictureFileName + "保存了远程抄录")
                                                // Both flags are set before the checkbox is updated,
                                                // because the checkbox reads isChecked.
                                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].isCopyOk =
                                                    true
                                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked =
                                                    true
                                                findViewById<CheckBox>(R.id.itemCompleted).isChecked =
                                                    recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked
                                                findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                                if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].isAutoChoose() == 1) {
                                                    handler.postDelayed({
                                                        startNextPage()
                                                    }, 2000)
                                                }
                                            }
                                        }
                                    } else {
                                        Toast.makeText(this@VideoRecordActivity,
                                            "请完整抄录风险提示语！",
                                            Toast.LENGTH_SHORT).show()
                                    }
                                } else {
                                    Toast.makeText(this@VideoRecordActivity,
                                        "请完整抄录风险提示语！",
                                        Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    "sign_save" -> {
                        //保存远程签字
                        runOnUiThread {
                            if (findViewById<ScrollView>(R.id.score_list_layout).visibility != View.VISIBLE) {
                                findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                                findViewById<TextView>(R.id.signingRetry_sing).remove()
                                findViewById<ImageView>(R.id.sign_image).show()
                                findViewById<TextView>(R.id.sign_text).remove()
                                findViewById<TextView>(R.id.eliminate).remove()
                                findViewById<TextView>(R.id.complete).remove()
                                findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(R.drawable.record_shape_sign)
                                findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.answer_yes)
                                findViewById<ImageView>(R.id.expand).isClickable = true
                                findViewById<ImageView>(R.id.remote_expand).isClickable = true
                                val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                                // Only template type "4" saves the signature. For any other type
                                // the pad is still hidden above, but nothing is saved and the page
                                // is not marked done.
                                if (tipsBean.templateType == "4") { //签字
                                    val bitmap = findViewById<SignView>(R.id.singView).save(0,
                                        0,
                                        intent.getStringExtra("insurance_no"),
                                        pictureFileName,
                                        makeTime)
                                    findViewById<ImageView>(R.id.sign_image).setImageBitmap(bitmap)
                                    canNext = true
                                    tipsBean.isSignOk = true
                                    tipsBean.isChecked = true
                                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = true
                                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),
                                        pictureFileName + "保存了远程签字")
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    // Auto-advance waits 2000 ms on the main-looper handler so the
                                    // saved signature stays on screen first.
                                    if (tipsBean.isAutoChoose() == 1) {
                                        handler.postDelayed({
                                            startNextPage()
                                        }, 2000)
                                    }
                                }
                            }
                        }
                    }
                    "sign_close" -> {
                        //签字失败重新签字
                        runOnUiThread {
                            findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                            findViewById<TextView>(R.id.signingRetry_sing).remove()
                            findViewById<RelativeLayout>(R.id.sign_layout).show()
                            findViewById<ImageView>(R.id.sign_image).remove()
                            findViewById<TextView>(R.id.eliminate).remove()
                            findViewById<TextView>(R.id.complete).remove()
                            findViewById<TextView>(R.id.sign_text).show()
                            findViewById<TextView>(R.id.sign_text).text = "签字失败，请重新签字!"
                        }
                    }
                    "sign_clear" -> {
                        //签字清除
                        runOnUiThread {
                            findViewById<SignView>(R.id.singView).clear()
                            findViewById<RelativeLayout>(R.id.singViewLayout).show()
                            findViewById<TextView>(R.id.signingRetry_sing).show()
                            findViewById<RelativeLayout>(R.id.sign_layout).remove()
                        }
                    }
                    "risk_clear" -> {
                        //风险提示语清除
                        runOnUiThread {
                            findViewById<SignView>(R.id.statement_sign).clear()
                        }
                    }
                    "risk_close" -> {
                        //抄录失败重新抄录
                        runOnUiThread {
                            findViewById<RelativeLayout>(R.id.statement_view).remove()
                            findViewById<LinearLayout>(R.id.statement_layout).remove()
                            findViewById<RelativeLayout>(R.id.signingRetry_statement).remove()
                            findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                            findViewById<ImageView>(R.id.statement_image).remove()
                            findViewById<TextView>(R.id.statement_text).show()
                            findViewById<TextView>(R.id.statement_text).text = "抄录失败，请重新抄录!"
                        }
                    }
                    "sign_opened" -> {
                        //开启签字界面
                        runOnUiThread {
                            // The shared timer is cancelled whenever a sign or copy screen opens.
                            // A cancelled java.util.Timer cannot schedule again, so any later use
                            // needs a new Timer. Because this is lateinit, the message throws if
                            // it arrives before the timer is assigned.
                            timer.cancel()
                            findViewById<RelativeLayout>(R.id.singViewLayout).show()
                            findViewById<TextView>(R.id.signingRetry_sing).show()
                            findViewById<RelativeLayout>(R.id.sign_layout).remove()
                            findViewById<RelativeLayout>(R.id.signatureMask).show()
                            val source =
                                "温馨提示：请" + executeName + "签字，双录完成后将无法修改，请认真核对。"
                            val spannableString = SpannableString(source)
                            // The first five characters of the fixed prefix are coloured. The name
                            // span starts at index 6, just after the six-character prefix, so a
                            // three-character executeName covers indices 6 to 9. executeName must
                            // be non-null here.
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#151515")),
                                0,
                                5,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")),
                                5 + 1,
                                executeName!!.length + 5 + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#151515")),
                                executeName!!.length + 5 + 1 + 17,
                                source.length - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(R.id.sing_tv).text = spannableString
                        }
                    }
                    "risk_opt_opened" -> {
                        runOnUiThread {
                            timer.cancel()
                            findViewById<LinearLayout>(R.id.statement_layout).show()
                            findViewById<TextView>(R.id.statement_hint_text).show()
                            findViewById<RelativeLayout>(R.id.statement_hint).remove()
                            findViewById<LinearLayout>(R.id.statement_write_layout).remove()
                            findViewById<RelativeLayout>(R.id.signingRetry_statement).show()
                            findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                            findViewById<SignView>(R.id.statement_sign).clear()
                            findViewById<RelativeLayout>(R.id.statement_view).remove()
                            findViewById<SignView>(R.id.statement_sign).onClear(false)
                            // When copyContent is empty the prompt text is left unchanged. The
                            // later substring calls assume it is non-null.
                            if (!TextUtils.isEmpty(copyContent)) {
                                val source = "请抄写：" + copyContent
                                val spannableString = SpannableString(source)
                                // The prefix is four characters, so copyContent starts at index 4.
                                // The highlight runs from index 5 to one before the end of the
                                // string.
                                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#151515")),
                                    0,
                                    4,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")),
                                    4 + 1,
                                    source.length - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                findViewById<TextView>(R.id.statement_tv).text = spannableString
                                findViewById<TextView>(R.id.statement_hint_text).text =
                                    "请远程端选择逐字抄写或一键录入"
                            }
                        }
                    }
                    "risk_opened" -> {
                        //开启风险提示语界面
                        runOnUiThread {
                            timer.cancel()
                            findViewById<LinearLayout>(R.id.statement_layout).show()
                            findViewById<LinearLayout>(R.id.statement_write_layout).show()
                            findViewById<RelativeLayout>(R.id.signingRetry_statement).show()
                            findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                            findViewById<RelativeLayout>(R.id.statement_hint).remove()
                            findViewById<TextView>(R.id.statement_hint_text).remove()
                            // The character shown is the one at the current mark, so progress from
                            // an earlier visit is kept.
                            if (!TextUtils.isEmpty(copyContent)) {
                                val source = "请抄写：" + copyContent
                                val spannableString = SpannableString(source)
                                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#151515")),
                                    0,
                                    4,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")),
                                    4 + 1,
                                    source.length - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                findViewById<TextView>(R.id.statement_tv).text = spannableString
                                //有可能之前有设置过请手写文字 那么进入该界面的时候 需要处理字符文字
                                findViewById<WordText>(R.id.statement_word).setText(
                                    copyContent!!.substring(transcriptionMark,
                                        transcriptionMark + 1))
                            }
                            val count = jsonObject.getInteger("count")
                            print(count)
                            print(transcriptionMark)
                            "transcriptionMark:$transcriptionMark"
                            // This brings the local copy state in line with the remote count when
                            // the copy screen opens. A count of 0 discards everything, a count
                            // equal to the mark keeps the progress, and any other value resets to
                            // the first character and asks the remote side to clear.
                            if (jsonObject.getInteger("count") == 0) {
                                //如果是0 就清空
                                findViewById<SignView>(R.id.statement_sign).deleteDir(
                                    getSaveImageDirectory("statement_image",
                                        intent.getStringExtra("insurance_no"),
                                        makeTime))
                                findViewById<RecyclerView>(R.id.statement_list).remove()
                            } else {
                                if (jsonObject.getInteger("count") == transcriptionMark) {
                                    transcriptionMark = jsonObject?.getInteger("count")
                                    findViewById<WordText>(R.id.statement_word).setText(
                                        copyContent!!.substring(transcriptionMark,
                                            transcriptionMark + 1))
                                } else {
                                    //如果不等于0且不等于当前transcriptionMark 则清空并回到第一个字
                                    findViewById<SignView>(R.id.statement_sign).deleteDir(
                                        getSaveImageDirectory("statement_image",
                                            intent.getStringExtra("insurance_no"),
                                            makeTime))
                                    findViewById<RecyclerView>(R.id.statement_list).remove()
                                    transcriptionMark = 0
                                    findViewById<WordText>(R.id.statement_word).setText(
                                        copyContent!!.substring(transcriptionMark,
                                            transcriptionMark + 1))
                                    val tipsBean =
                                        recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                                    val map = (intent.extras?.get("customerType") as SerializableMap).map
                                    for (key in map.keys) {
                                        if (tipsBean.templateContent.executeRole == key) {
                                            if (mRemoteUidList != null && mRemoteUidList.size > 0) {
                                                for (s in mRemoteUidList) {
                                                    if (s == map[key]) {
                                                        val websocketBean =
                                                            WebSocketBean("command", "risk_clear", map[key], "")
                                                        websocket.send(JSON.toJSONString(websocketBean))
                                                        findViewById<RecyclerView>(R.id.statement_list).remove()
                                                        transcriptionMark = 0
                                                        findViewById<WordText>(R.id.statement_word).setText(
                                                            copyContent!!.substring(
                                                                0,
                                                                1))
                                                        val dialog = OneButtonDialog({
                                                            transcriptionMark = 0
                                                            tipsBean.isCopyOk = false
                                                        }, "抄录可能由于网络波动导致不同步，请确认代理人和客户的网络环境是否稳定，点击确认后将重新开始抄录！")
                                                        dialog.showAllowingStateLoss(supportFragmentManager, "")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }


                            }
                        }
                    }
                    "risk_forward" -> {
                        runOnUiThread {
                            //清除文字 文字后退一位 同时后退一张图片
                            findViewById<SignView>(R.id.statement_sign).clear()
                            // This deletes the image named after the current mark, then steps back
                            // by one. With mark 3, copy_image3.png is removed and the character at
                            // index 2 is shown again to be rewritten. At mark 0 the delete still
                            // runs, but the mark stays at 0.
                            findViewById<SignView>(R.id.statement_sign).deleteToFile(getSaveImageDirectory("statement_image",
                                intent.getStringExtra("insurance_no"),
                                makeTime) + "/copy_image" + transcriptionMark + ".png")
                            if (transcriptionMark > 0) {
                                transcriptionMark -= 1
                                val list =
                                    findViewById<SignView>(R.id.statement_sign).getFilesAllName(
                                        getSaveImageDirectory("statement_image",
                                            intent.getStringExtra("insurance_no"),
                                            makeTime))
                                findViewById<WordText>(R.id.statement_word).setText(
                                    copyContent!!.substring(transcriptionMark,
                                        transcriptionMark + 1))
                                if (list != null && list.size > 0) {
                                    findViewById<RecyclerView>(R.id.statement_list).show()
                                    val mCheckList = ScoreAdapter(R.layout.activity_video_score_item,
                                        list)
                                    val staggeredGridLayoutManager =
                                        StaggeredGridLayoutManager(8,
                                            StaggeredGridLayoutManager.VERTICAL)
                                    findViewById<RecyclerView>(R.id.statement_list).layoutManager =
                                        staggeredGridLayoutManager
                                    findViewById<RecyclerView>(R.id.statement_list).adapter =
                                        mCheckList
                                    mCheckList.notifyDataSetChanged()
                                }
                                findViewById<SignView>(R.id.statement_sign).onClear(false)
                            } else {
                                Toast.makeText(this@VideoRecordActivity,
                                    "已经是第一个字了哦！",
                                    Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    "risk_auto" -> {
                        //自动完成风险提示语
                        runOnUiThread {
                            findViewById<SignView>(R.id.statement_sign).clear()
                            findViewById<RelativeLayout>(R.id.statement_view).remove()
                            findViewById<LinearLayout>(R.id.statement_layout).remove()
                            findViewById<RelativeLayout>(R.id.signingRetry_statement).remove()
                            findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                            findViewById<ImageView>(R.id.statement_image).show()
                            findViewById<TextView>(R.id.statement_text).remove()
                            findViewById<ImageView>(R.id.expand).isClickable = true
                            findViewById<ImageView>(R.id.remote_expand).isClickable = true
                            val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                            // The image name is built from the step's imageType and executeName
                            // joined by "_". The fixed bonus drawable is stored as the copy result
                            // in place of handwriting.
                            pictureFileName =
                                tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeName
                            val bitmap =
                                BitmapFactory.decodeResource(resources, R.drawable.bonus)
                            findViewById<SignView>(R.id.statement_sign).saveImage(bitmap,
                                intent.getStringExtra("insurance_no"),
                                pictureFileName,
                                makeTime)
                            findViewById<ImageView>(R.id.statement_image).setImageBitmap(bitmap)
                            recordTipsItems[mainPageIndex].tipsList[subPageIndex].isCopyOk = true
                            recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked = true
                            findViewById<CheckBox>(R.id.itemCompleted).isChecked =
                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked
                            canNext = true
                            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),
                                pictureFileName + "保存了远程抄写")
                            if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].isAutoChoose() == 1) {
                                handler.postDelayed({
                                    startNextPage()
                                }, 2000)
                            }
                        }

                    }
                    "return" -> {
                        if (findViewById<BridgeWebView>(R.id.webView).isShown) {

                        }
                    }
                    "up" -> {//远程端一键上滚
                        runOnUiThread {
                            if (findViewById<BridgeWebView>(R.id.webView).isShown) {
                                // The handler names must match the names the page inside the web
                                // view registers.
                                findViewById<BridgeWebView>(R.id.webView).callHandler("strollUp", "") { data ->
                                    print("上滚动 call back = $data")
                                }
                            }
                        }

                    }
                    "down" -> {//远程端一键下滚
                        runOnUiThread {
                            if (findViewById<BridgeWebView>(R.id.webView).isShown) {
                                findViewById<BridgeWebView>(R.id.webView).callHandler("strollDown", "") { data ->
                                    print("下滚动 call back = $data")
                                }
                            }
                        }
                    }
                    "amplify" -> {//远程端一键放大影像
                        runOnUiThread {
                            // This runs only while the score list is exactly GONE. It flips
                            // needFull and moves the sender's stream, taken from fromUserId, into
                            // the large view before reopening the local camera.
                            if (findViewById<ScrollView>(R.id.score_list_layout).visibility == View.GONE) {
                                print("fromUserId${jsonObject?.getString("fromUserId")}")
                                needFull = !needFull
                                findViewById<ImageView>(R.id.video_view).remove()
                                findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                                startRemoteCustomRender(jsonObject?.getString("fromUserId"), findViewById<TXCloudVideoView>(R.id.remote_video_view2))
                                cameraManager.openCamera(findViewById<ImageView>(R.id.video_view), this, false)
                            }
                        }
                    }

                    "web_close" -> {
                        runOnUiThread {
                            // Remote messages can arrive before the tips list has been loaded.
                            // Without this check, indexing recordTipsItems would throw
                            // UninitializedPropertyAccessException.
                            if (this::recordTipsItems.isInitialized) {
                                findViewById<RelativeLayout>(R.id.web_layout).remove()
                                if (!isRemote) {
                                    setView(1, true)
                                }
                                findViewById<TipsScrollView>(R.id.tipsScroll).show()
                                findViewById<HtmlTextView>(R.id.tipsContent).show()
                                canNext = true
                                (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isChecked =
                                    true
                                (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isPdfViewOk =
                                    true
                                findViewById<CheckBox>(R.id.itemCompleted).isChecked =
                                    (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isChecked
                                // This page advances at once, unlike the signature and copy saves,
                                // which wait 2000 ms.
                                if ((recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isAutoChoose() == 1) {
                                    startNextPage()
                                }
                            }
                        }
                    }
                    "risk_write" -> {
                        runOnUiThread {
                            findViewById<LinearLayout>(R.id.statement_layout).show()
                            findViewById<LinearLayout>(R.id.statement_write_layout).show()
                            findViewById<RelativeLayout>(R.id.signingRetry_statement).show()
                            findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                            findViewById<RelativeLayout>(R.id.statement_hint).remove()
                            findViewById<TextView>(R.id.statement_hint_text).remove()
                            if (!TextUtils.isEmpty(copyContent)) {
                                val source = "请抄写：" + copyContent
                                val spannableString = SpannableString(source)
                                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#151515")),
                                    0,
                                    4,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff4800")),
                                    4 + 1,
                                    source.length - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                findViewById<TextView>(R.id.statement_tv).text = spannableString
                                //有可能之前有设置过请手写文字 那么进入该界面的时候 需要处理字符文字
                                findViewById<WordText>(R.id.statement_word).setText(
                                    copyContent!!.substring(transcriptionMark,
                                        transcriptionMark + 1))
                            }

                        }
                    }
                }
            } else if (jsonObject?.getString("contentType") == "touch") {
                when (jsonObject?.getString(
                    "touchType"
                )) {
                    "risk_touch_move" -> {
                        runOnUiThread {
                            val ev = jsonObject?.getJSONObject("content")
                            val x = ev?.getFloatValue("x")
                            val y = ev?.getFloatValue("y")
                            val contentWidth = ev?.getFloatValue("width")
                            val contentHeight = ev?.getFloatValue("height")
                            val params = findViewById<SignView>(R.id.statement_sign).layoutParams as RelativeLayout.LayoutParams
                            val wordParams = findViewById<WordText>(R.id.statement_word).layoutParams as RelativeLayout.LayoutParams
                            params.width = Math.round(contentWidth!!) *
                                    findViewById<SignView>(R.id.statement_sign).width / Math.round(contentWidth)
                            params.height = Math.round(contentHeight!!) *
                                    findViewById<SignView>(R.id.statement_sign).height / Math.round(contentHeight)
                            wordParams.width = Math.round(contentWidth) * wordParams.width / Math.round(contentWidth)
                            wordParams.height = Math.round(contentHeight) * wordParams.height / Math.round(contentHeight)
                            // Remote touch coordinates are scaled from the remote pad size to this
                            // view. With a remote width of 400, a local width of 800 and x 100,
                            // the point lands at x 200.
                            findViewById<SignView>(R.id.statement_sign).onTouchEventMove(
                                x!! * findViewById<SignView>(R.id.statement_sign).width / contentWidth,
                                y!! * findViewById<SignView>(R.id.statement_sign).height / contentHeight)
                        }
                    }
                    "risk_touch_start" -> {
                        runOnUiThread {
                            // A stroke that arrives while the copy screen is hidden is not drawn.
                            // Instead, every user in the "rote" map is sent "close" with the
                            // current step's sign type, role and name, so the remote pad shuts.
                            if (findViewById<LinearLayout>(R.id.statement_layout).isShown) {
                                val ev = jsonObject?.getJSONObject("content")
                                val x = ev?.getFloatValue("x")
                                val y = ev?.getFloatValue("y")
                                val contentWidth = ev?.getFloatValue("width")
                                val contentHeight = ev?.getFloatValue("height")
                                val params = findViewById<SignView>(R.id.statement_sign).layoutParams as RelativeLayout.LayoutParams
                                val wordParams = findViewById<WordText>(R.id.statement_word).layoutParams as RelativeLayout.LayoutParams
                                params.width = Math.round(contentWidth!!) *
                                        findViewById<SignView>(R.id.statement_sign).width / Math.round(contentWidth)
                                params.height = Math.round(contentHeight!!) *
                                        findViewById<SignView>(R.id.statement_sign).height / Math.round(contentHeight)
                                wordParams.width = Math.round(contentWidth) * wordParams.width / Math.round(contentWidth)
                                wordParams.height = Math.round(contentHeight) * wordParams.height / Math.round(contentHeight)
                                findViewById<SignView>(R.id.statement_sign).onTouchEventDown(
                                    x!! * findViewById<SignView>(R.id.statement_sign).width / contentWidth,
                                    y!! * findViewById<SignView>(R.id.statement_sign).height / contentHeight)
                            } else {
                                // 抄录界面未显示时通知远程端关闭
                                val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                                val map = HashMap<String, Any?>()
                                map["signType"] = tipsBean.templateContent.signType
                                map["executeRole"] = tipsBean.templateContent.executeRole
                                map["executeName"] = tipsBean.templateContent.executeName
                                // The "rote" extra must be a SerializableMap; the cast throws if
                                // it is missing.
                                val roleMap = (intent.extras?.get("rote") as SerializableMap).map
                                for (key in roleMap.keys) {
                                    val websocketBean =
                                        WebSocketBean("command", "close", roleMap[key], JSON.toJSONString(map))
                                    websocket.send(JSON.toJSONString(websocketBean))
                                }
                            }
                        }
                    }
                    "sign_touch_start" -> {
                        runOnUiThread {
                            val ev = jsonObject?.getJSONObject("content")
                            val x = ev?.getFloatValue("x")
                            val y = ev?.getFloatValue("y")
                            val contentWidth = ev?.getFloatValue("width")
                            val contentHeight = ev?.getFloatValue("height")
                            val params = findViewById<SignView>(R.id.singView).layoutParams as RelativeLayout.LayoutParams
                            params.width = Math.round(contentWidth!!) *
                                    findViewById<SignView>(R.id.singView).width / Math.round(contentWidth)
                            params.height = Math.round(contentHeight!!) *
                                    findViewById<SignView>(R.id.singView).height / Math.round(contentHeight)
                            findViewById<SignView>(R.id.singView).onTouchEventDown(
                                x!! * findViewById<SignView>(R.id.singView).width / contentWidth,
                                y!! * findViewById<SignView>(R.id.singView).height / contentHeight)
                        }
                    }
                    "sign_touch_move" -> {
                        runOnUiThread {
                            val ev = jsonObject?.getJSONObject("content")
                            val x = ev?.getFloatValue("x")
                            val y = ev?.getFloatValue("y")
                            val contentWidth = ev?.getFloatValue("width")
                            val contentHeight = ev?.getFloatValue("height")
                            val params = findViewById<SignView>(R.id.singView).layoutParams as RelativeLayout.LayoutParams
                            params.width = Math.round(contentWidth!!) *
                                    findViewById<SignView>(R.id.singView).width / Math.round(contentWidth)
                            params.height = Math.round(contentHeight!!) *
                                    findViewById<SignView>(R.id.singView).height / Math.round(contentHeight)
                            findViewById<SignView>(R.id.singView).onTouchEventMove(
                                x!! * findViewById<SignView>(R.id.singView).width / contentWidth,
                                y!! * findViewById<SignView>(R.id.singView).height / contentHeight)
                        }
                    }
                }
            } else if (jsonObject?.getString("contentType") == "scroll") {
                //滚动监听
                val scrollY = jsonObject?.getFloatValue("content")
            } else {
                findViewById<TipsScrollView>(R.id.tipsScroll).post {
                }
            }
        }
        val onOpen: (String) -> Unit = {
            print("原端端身份联通成功")
        }
        val onReceive: () -> Unit = {
            print("接收远端消息")
        }
        val onClosed: () -> Unit = {
        }
        // The socket is closed and a new one is opened with the same request and listener after
        // 3000 ms. The sleep blocks whichever thread delivered the failure. Each new failure
        // starts another retry, so there is no limit on attempts.
        val onFailure: (Throwable, Response?) -> Unit = { e, response ->
            websocket.close(1000, "远程中断")
            Thread.sleep(3000)
            websocket = client.newWebSocket(request, listener)
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "onFailure:服务器中断")
        }
        // Callbacks are registered before newWebSocket so that no message arriving right after the
        // connection opens is missed.
        listener.regist(onOpen, command, onReceive, onClosed, onFailure)

        websocket = client.newWebSocket(request, listener)

        //心跳包
        if (isRemote) {
            val heartbeatBean = WebSocketBean("heart", "0", "0", "")
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // The flag is checked before every send, so a heartbeat never goes out after
                    // the remote session has been closed.
                    if (!webSocketIsClosed) {
                        websocket.send(JSON.toJSONString(heartbeatBean))
                    }
                }
            }, 30000, 30000)
        }

    }

    var mTRTCCloud: TRTCCloud? = null
    private var needFull: Boolean = false
    /**
     * This value is replaced in enterRoom by the "room_id" extra, or by its fallback.
     */
    private var mRoomId: String = "666666" //房间号码
    private var manager: MediaProjectionManager? = null

    lateinit var websocket: WebSocket
    var isRemote: Boolean = false
    /**
     * Number of characters already copied, which is also the index of the next character in
     * copyContent. Wherever substring(transcriptionMark, transcriptionMark + 1) runs, the mark
     * must be in 0 until copyContent.length, or it throws StringIndexOutOfBoundsException.
     */
    var transcriptionMark: Int = 0
    /**
     * This handler is bound to the main looper, so the delayed page changes posted to it run on
     * the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val client: OkHttpClient = OkHttpClient()
    private lateinit var request: Request
    /**
     * This is the text copied one character at a time. Every copy message that calls substring on
     * it needs it to be non-null.
     */
    private var copyContent: String? = null
    private var executeName: String? = null
    private var listener: EchoWebSocketListener = EchoWebSocketListener()
    private var pictureFileName: String? = null

}
