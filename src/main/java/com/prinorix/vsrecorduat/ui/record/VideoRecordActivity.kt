package com.prinorix.vsrecorduat.ui.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.net.EchoWebSocketListener
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.BitmapUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FpsMeter
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.util.Timer
import androidx.activity.result.contract.ActivityResultContracts
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject
import com.prinorix.vsrecorduat.base.BaseVMActivity
import android.content.IntentFilter
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.sufficientlysecure.htmltextview.HtmlTextView
import java.io.File
import android.widget.CompoundButton
import com.prinorix.vsrecorduat.utils.SystemUtil
import android.widget.ScrollView
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.Mp4Checker
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.google.gson.Gson
import android.widget.Toast
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.widget.SignView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlinx.android.synthetic.main.activity_video_record.*
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.widget.WordText
import android.text.Html
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.prinorix.vsrecorduat.widget.ProgressIndicator
import pl.droidsonroids.gif.GifImageView
import android.text.Spannable
import com.prinorix.vsrecorduat.dialog.PromptBox
import java.util.TimerTask
import java.util.HashMap
import android.webkit.WebChromeClient
import com.prinorix.vsrecorduat.utils.print
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.DefaultHandler
import android.text.SpannableStringBuilder
import android.widget.Chronometer
import com.prinorix.vsrecorduat.utils.deepCopy
import com.prinorix.vsrecorduat.utils.getChronometerSeconds
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.os.Message
import android.view.WindowManager
import java.nio.ByteBuffer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.location.Geocoder
import com.prinorix.vsrecorduat.App
import java.io.IOException
import java.util.Locale
import android.graphics.Outline
import android.graphics.Rect
import com.prinorix.vsrecorduat.camera.GraphicOverlay
import android.Manifest
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import com.prinorix.vsrecorduat.bean.LocationBean
import com.prinorix.vsrecorduat.bean.TipsRecordResult
import com.prinorix.vsrecorduat.utils.AppUtils
import com.prinorix.vsrecorduat.utils.LocationUtils
import com.permissionx.guolindev.PermissionX
import org.json.JSONException
import android.os.Build
import android.text.style.URLSpan
import android.view.ViewOutlineProvider
import com.prinorix.vsrecorduat.utils.GenerateTestUserSig
import com.tencent.rtmp.TXLiveBase
import kotlin.random.Random
import okhttp3.Response
import android.media.AudioManager
import android.os.BatteryManager
import android.telephony.TelephonyManager
import android.view.TextureView
import com.prinorix.vsrecorduat.bean.RecordBean
import com.tencent.trtc.TRTCCloudListener
import org.greenrobot.eventbus.Subscribe
import android.os.Bundle

/**
 * 视频录制页面
 */
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    var subPageIndex = 0

    /**
     * The current tip is always recordTipsItems[mainPageIndex].tipsList[subPageIndex]. Both
     * indexes must stay in range before any handler here runs.
     * 分页：主页为recordTipsItems的索引，
     * 子页为tips的索引
     */
    var mainPageIndex = 0

    /**
     * Runs on the main looper. Going back clears all its pending callbacks, so delayed work queued
     * for the tip being left never runs on the earlier one.
     * This handler is bound to the main looper, so the delayed page changes posted to it run on
     * the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private lateinit var phoneReceiver: PhoneStateReceiver

    var mTRTCCloud: TRTCCloud? = null

    private var needFull = false

    /**
     * When true, going back shows the score summary instead of moving to an earlier tip.
     */
    private var videoRecordCompleted = false

    /**
     * 是否可以执行下一节点
     * Set true only when the tip just shown was already completed; every backward move to an
     * earlier tip first resets it to false.
     */
    var canNext = false

    private var isOnstop = false

    private lateinit var request: Request

    private lateinit var groupAdapter: ScoreGroupAdapter

    private var remoteHomeScreen = 0

    /**
     * This is the text copied one character at a time. Every copy message that calls substring on
     * it needs it to be non-null.
     */
    private var copyContent: String? = null

    private var isRemoteOne = true

    var number: String? = null

    private var paused = false

    /**
     * Chooses the teardown path on exit: remote (WebSocket plus TRTC) or local screen recording.
     */
    // 是否为远程
    var isRemote = false

    // 录屏弹窗
    private var confirmDialog: ConfirmRecordingDialog? = null

    var dialog: CommonDialog? = null

    private var userName = ""

    // 身份证号码
    private var userIDCard = ""

    private var isRemoteLink = false

    var isRemoteConnection = false

    private var isOwnerScreen = false

    // 音视频互动userId
    private var distalUserId: String? = null

    /**
     * This is read once, when the activity is constructed, so a stored "userInfo" must already
     * exist by then. Later changes to the stored value are not seen here.
     * Read once when the activity is constructed; the cast throws if nothing is stored under
     * "userInfo", so it must be saved before this screen opens.
     */
    val userInfoBean =
        DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean

    private var toUserId = ""

    var isLocation = true

    private var isCameraSelectorOption = true

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * polling runnable runs there.
     */
    private var faceCountHandler = Handler(Looper.getMainLooper())

    private var locationProvider = LocationManager.GPS_PROVIDER

    private var haveLocation = "1"

    var insuranceNo = ""

    private var pictureFileName = ""

    //构建时间
    var makeTime = ""

    //对端在哪
    var ownerWhere = ""

    var shareId = arrayListOf<String>()

    private val muxHandler = MuxHandler()

    private var executeName: String? = null

    var isVideos = true

    var isStartRecording = false

    private lateinit var batteryReceiver: BatteryChangeReceiver

    /**
     * Must be assigned before initData runs, or registerReceiver throws
     * UninitializedPropertyAccessException; the same holds for phoneReceiver and batteryReceiver.
     */
    private lateinit var headsetReceiver: HeadsetChangeReceiver

    private lateinit var manager: MediaProjectionManager

    private var webUrl = ""//请求路径

    private lateinit var timer: Timer

    /**
     * Kotlin runs property initializers in declaration order, so this must stay below userInfoBean
     * or it would read it before it is set.
     */
    private val mUserId: String = userInfoBean.id.toString()

    /**
     * This value is replaced in enterRoom by the "room_id" extra, or by its fallback.
     */
    private var mRoomId = ""

    private var listener = EchoWebSocketListener()

    var rejectSignNumber = 0

    private val client = OkHttpClient()

    lateinit var cameraManager: CameraManager

    /**
     * Number of characters already copied, which is also the index of the next character in
     * copyContent. Wherever substring(transcriptionMark, transcriptionMark + 1) runs, the mark
     * must be in 0 until copyContent.length, or it throws StringIndexOutOfBoundsException.
     */
    var transcriptionMark = 0

    var isBackstage = true

    lateinit var helper: ScreenRecordHelper

    private lateinit var fpsTest: FpsMeter

    //腾讯云CustomRender的渲染对象
    private var customRender: CustomFrameRender? = null

    lateinit var provinceList: JSONArray

    lateinit var cityList: JSONArray

    /**
     * It must be connected and assigned before a remote retry, since sending reads it directly.
     */
    lateinit var websocket: WebSocket

    // 已经在线上的远端用户列表
    private val mRemoteUidList: MutableList<String> = ArrayList()// 对端用户列表

    val list: MutableList<String> = ArrayList()

    private val mRemoteViewList: MutableList<TXCloudVideoView> = ArrayList()// 对端画面列表

    var locationListBean = JSONArray()

    var locationBean = JSONObject()

    var locationOwnerBean = JSONObject()

    var locationInsuredBean = JSONObject()

    var locationSecondInsuredBean = JSONObject()

    var locationThirdInsuredBean = JSONObject()

    private var faceOk = false

    private var localTerminalNameList = ArrayList<String>()

    var webSocketIsClosed = false

    var templateType = ""

    /**
     * It must be assigned before any handler reads it, or access throws
     * UninitializedPropertyAccessException.
     * The voice and identity observers index this list with mainPageIndex and subPageIndex, so
     * both must stay in range whenever a result arrives.
     */
    lateinit var recordTipsItems: List<RecordTipsBean> //全部的检核内容

    private var locationId: String? = null

    // 每秒截取对端画面做人脸检测，并发送检测到的人脸数
    private val faceCountRunnable = object : Runnable {
        override fun run() {
            if (mRemoteUidList.size > 0) {
                for (i in 0 until mRemoteUidList.size) {
                    // Each tick asks for one big-stream snapshot per remote user; a null bitmap is
                    // skipped and that user reports no count this round. The user is taken now, as
                    // the list may change before the count comes back.
                    val userId = mRemoteUidList[i]
                    mTRTCCloud!!.snapshotVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) { bitmap ->
                        if (bitmap != null) {
                            // The snapshot is scaled to 556x458 before detection; the non-null
                            // assertion throws if scaling returns null.
                            val scaledBitmap = BitmapUtils.scaleBitmap(bitmap, 556, 458)!!
                            // Detection runs on a mutable RGB_565 copy, so the scaled bitmap can
                            // be recycled straight after.
                            val rgbBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true)
                            scaledBitmap.recycle()
                            val options = FaceDetectorOptions.Builder()
                                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                                .build()
                            val detector = FaceDetection.getClient(options)
                            // Rotation 0 means the snapshot is taken as already upright.
                            val image = InputImage.fromBitmap(
                                rgbBitmap, 0
                            )
                            val result = detector.process(image)
                                .addOnSuccessListener { faces ->
                                    if (mRemoteUidList.size == 2) {
                                        // Needs a non-empty user id; substring on an empty id
                                        // throws.
                                        val suffix = userId.substring(userId.length - 1)
                                        if (suffix == "1") {
                                            LiveEventBus.get<Int>("realFaces").post(faces.size)
                                        } else {
                                            LiveEventBus.get<Int>("realFacesTwo").post(faces.size)
                                        }
                                    } else {
                                        LiveEventBus.get<Int>("realFaces").post(faces.size)
                                    }
                                }
                                .addOnFailureListener { e ->
                                    // Task failed with an exception
                                }
                                .addOnCompleteListener { detector.close() }
                        }
                    }
                }
            }
            // The runnable reschedules itself even when there are no remote users, so the
            // one-second loop keeps going until it is removed from faceCountHandler.
            faceCountHandler.postDelayed(this, 1000) // 每隔1s执行一次
        }
    }

    companion object {
        const val DEFAULT_AUTO_SKIP_TIME = 2000L
        const val MUX_FILE_FAILED = 1002
        const val MUX_FILE_SUCCESS = 1001
    }

    override fun initData() {
        //注册EventBus
        EventBus.getDefault().register(this)
        // The remote path waits for the check-address data before handling the tips. The local
        // path starts recording first, then writes the location list.
        mViewModel.recordTipsLiveData.observe(this) { result ->

            if (isRemote) {
                dismissTextDialog()
                mViewModel.checkAddressData.observe(this@VideoRecordActivity, ResultObserver(this@VideoRecordActivity, result))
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
                DataStore.putString("locationListBean", locationList)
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

        // watchHeadset runs on a plain background thread, not the main thread.
        Thread { watchHeadset() }.start()
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once.
        registerReceiver(batteryReceiver, batteryFilter)
        val phoneFilter = IntentFilter()
        // Delivery of PHONE_STATE broadcasts depends on the READ_PHONE_STATE permission.
        phoneFilter.addAction("android.intent.action.PHONE_STATE")
        registerReceiver(phoneReceiver, phoneFilter)
        findViewById<ImageView>(R.id.switchCamera).setOnClickListener { v -> toggleCameraSelector(v) }
        findViewById<CheckBox>(R.id.control_content).setOnCheckedChangeListener { buttonView, isChecked -> onTipsToggled(buttonView, isChecked) }
        initNextClick()
        findViewById<ImageView>(R.id.preNext).setOnClickListener { v -> prePageClick() }
        findViewById<ImageView>(R.id.retry).setOnClickListener { v -> refreshVoiceRecognition() }
        findViewById<PreviewView>(R.id.previewView_finder).setOnClickListener { v -> switchLocalScreen() }
        findViewById<RelativeLayout>(R.id.remoteLayout1).setOnClickListener { v -> showRemoteOneFullScreen() }
        findViewById<RelativeLayout>(R.id.remoteLayout2).setOnClickListener { v -> showRemoteTwoFullScreen() }
        findViewById<ImageView>(R.id.hintClear).setOnClickListener { v -> hideHintLayout() }
        // 阻止
        findViewById<TextView>(R.id.eliminate).setOnClickListener { v -> clearSignatureView() }
        findViewById<TextView>(R.id.complete).setOnClickListener { v -> confirmSignature() }
        // 签单
        findViewById<ImageView>(R.id.sign_retry).setOnClickListener { v -> retrySignature() }
        // 明示
        findViewById<TextView>(R.id.statement_eliminate).setOnClickListener { v -> findViewById<SignView>(R.id.statement_sign).clear() }
        findViewById<TextView>(R.id.statement_prev).setOnClickListener { v -> statementForward() }
        findViewById<TextView>(R.id.statement_complete).setOnClickListener { v -> onStatementSaved(this, v) }
        initStatementListeners()

        findViewById<TextView>(R.id.statement_auto).setOnClickListener { v -> statementAuto() }
        findViewById<TextView>(R.id.statement_write).setOnClickListener { v -> onStatementRewrite(this, v) }
        //视频中断说明
        findViewById<TextView>(R.id.signingRetry_sing).setOnClickListener { v -> onRemoteSignRetry(this, v) }
        findViewById<RelativeLayout>(R.id.signingRetry_statement).setOnClickListener { v -> onRemoteTranscriptionRetry(this, v) }
        //暂停
        findViewById<ImageView>(R.id.pause).setOnClickListener { v ->
            mViewModel.pauseTTs()
            paused = true
        }
        findViewById<ImageView>(R.id.play).setOnClickListener { v -> playVoiceClick(this, v) }

        // The recognized text must equal a keyword exactly after punctuation removal, ignoring
        // case. It is not a substring match.
        mViewModel.voiceRecognitionLiveData.observe(this) { s ->
            val voiceParam = recordTipsItems[mainPageIndex].tipsList[subPageIndex].templateContent.voiceParam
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
                            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
                            for (i in 0..keywords.size - 1) {
                                // Stops at the first matching keyword, and that keyword, not the
                                // raw text, becomes voiceResult.
                                if (regex.replace(s, "").equals(keywords[i], ignoreCase = true)) {
                                    val matched = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
                                    matched.voiceOk = true
                                    matched.intelBuckleScore = "10"
                                    canNext = true
                                    matched.isChecked = true
                                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = matched.isChecked
                                    if (matched.isAutoChoose == 1) {
                                        // Auto-advance clicks next after 2000 ms. This post is not
                                        // cancelled here.
                                        handler.postDelayed({ findViewById<ImageView>(R.id.next).performClick() }, DEFAULT_AUTO_SKIP_TIME)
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
                        val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
                        tips.voiceOk = true
                        tips.intelBuckleScore = "10"
                        canNext = true
                        tips.isChecked = true
                        findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.isChecked
                        if (tips.isAutoChoose == 1) {
                            handler.postDelayed({ findViewById<ImageView>(R.id.next).performClick() }, DEFAULT_AUTO_SKIP_TIME)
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
                        val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
        findViewById<HtmlTextView>(R.id.tipsContent).setOnClickATagListener { widget, spannedText, href -> pdfClick(this, widget, spannedText, href) }

        LiveEventBus.get<Int>("face_count").observe(this) { s ->
            onlineNumChanged(this, s)
        }
        LiveEventBus.get<Int>("realFaces").observe(this) { s ->
            remoteOnlineNumChanged(this, s)
        }
        LiveEventBus.get<Int>("realFacesTwo").observe(this) { s ->
            remoteOnlineNum1Changed(this, s)
        }
        LiveEventBus.get<String>("update_time").observe(this) { s ->
            currentTimeChanged(this, s)
        }

        findViewById<ImageView>(R.id.web_refresh).setOnClickListener { v -> reloadClick(this, v) }

        // The first value of the pair tells whether recognition produced data. The second holds
        // name and ID number, and is dereferenced with !! whenever the first value is true.
        mViewModel.identityInfoLiveData.observe(this) { identityInfo ->
            if (identityInfo.first) {
                val info = identityInfo.second
                // Case is ignored, so an ID ending in x matches one ending in X.
                if (info!!.second.equals(userIDCard, ignoreCase = true)) {
                    recordTipsItems[mainPageIndex].tipsList[subPageIndex].idResult = true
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
                        findViewById<TextView>(R.id.tv_name).text = getString(R.string.name,info.first)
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

        findViewById<ImageView>(R.id.retry_again).setOnClickListener { v -> retryClick(this, v) }

        // This must come after the click listeners above, because setOnClickListener makes a view
        // clickable again. preNext is made unclickable but stays enabled.
        if (isLocation && isRemote) {
            findViewById<ImageView>(R.id.next).isClickable = false
            findViewById<ImageView>(R.id.next).isEnabled = false
            findViewById<ImageView>(R.id.preNext).isClickable = false
            enterRoom()
        }
    }

    // 检测到耳麦接入时弹出提示框，每30秒检测一次
    fun watchHeadset() {
        // Loops forever with a 30 s sleep and has no exit, so it must run on a background thread,
        // never the main thread.
        while (true) {
            if(SystemUtil.isHeadsetOn(this)) {
                runOnUiThread {
                    // A dialog is built only while none is showing; dismissing it clears the field,
                    // so a headset still connected 30 s later brings it back.
                    if(dialog == null) {
                        dialog = CommonDialog(this)
                        dialog!!.setTitle("系统检测到耳机设备连入，会导致双录视频声音无法采集，视频质检不通过，请移除耳机设备，包括有线或无线耳机！", false)
                            .setOnClickListener(CommonDialogDismissListener(this))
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

    private fun initNextClick() {
        findViewById<ImageView>(R.id.next).setOnClickListener {
            // Three cases: the node is unfinished and the score list is hidden, so ask before
            // skipping; the score list is showing, so run the save path; otherwise advance
            // directly.
            if (!canNext && findViewById<ScrollView>(R.id.score_list_layout).visibility != View.VISIBLE) {
                // Skipping stops the speech before the next page. Cancel does nothing.
                DoubleButtonDialog(
                    StopTtsAndNextPageAction(this),
                    {},
                    "当前页面操作未完成，是否跳过？"
                ).showAllowingStateLoss(supportFragmentManager, "")
            } else if (findViewById<ScrollView>(R.id.score_list_layout).visibility == View.VISIBLE) {
                // Blocks further taps on next while the save checks and file writes run.
                findViewById<ImageView>(R.id.next).isClickable = false
                // A null token removes every pending callback and message on this main-thread
                // handler, so nothing queued earlier runs once saving starts.
                handler.removeCallbacksAndMessages(null)

                // The number of signature images saved for this policy and makeTime is the count
                // compared against the expected signature number below.
                val fileList = FileUtil.getFilesAllName(
                    getSaveImageDirectory(
                        "sign_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                val isRebuttal = DataStore.getBool(intent.getStringExtra("insurance_no") + "isRebuttal")
                val is_sign = DataStore.getString("is_sign")
                val todoState = DataStore.getString("todoState")
                val SignNum = DataStore.getString("SignNum")

                // The recording name is the MD5 of insuranceNo + makeTime with a ".4pm" extension.
                // The same hash is posted on "updateFile".
                val file = File(
                    getSaveDirectory(intent.getStringExtra("insurance_no")),
                    MD5Utils.MD5(insuranceNo + makeTime) + ".4pm"
                )
                // The check result is only written to the upload log and does not decide which
                // branch runs.
                val check = Mp4Checker.check(file.absolutePath)
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "文件校验:$check,驳回单:$isRebuttal,单子类型:${todoState},是否签字:${is_sign},应签字数量:${SignNum},已签字数量:${fileList.size}，节点签字数量：${rejectSignNumber}"
                )

                if (todoState == "1" || is_sign == "N" || TextUtils.isEmpty(is_sign)) {
                    FileUtils.writeStringToFile(
                        File(
                            "${getSaveProfileDirectory(intent.getStringExtra("insurance_no"))}recording_complete.json"
                        ),
                        "${intent.getStringExtra("insurance_no")}:节点完整,驳回单:$isRebuttal,单子类型:${todoState},是否签字:${is_sign}，保存视频",
                        "UTF-8"
                    )
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "手工单:${todoState}，是否签字:${is_sign}，非签字单保存视频(非签字单)"
                    )
                    // Local recording stops the screen recorder before the results are written.
                    // Remote recording leaves through exitRoom and does not call finish here.
                    if (!isRemote) {
                        helper.onDestroy()
                        // recordTipsItems is lateinit. Reading it before assignment would throw,
                        // so without tips only the event is posted and the screen closes.
                        if (this::recordTipsItems.isInitialized) {
                            ScoreHelper.clearChildIndexList()
                            val list =
                                DataPoolUtils.constructorTipsResult(recordTipsItems)
                            DataStore.putString(
                                "final_$number", Gson().toJson(list)
                            )
                            FileUtils.writeStringToFile(
                                File(
                                    "${getSaveDirectory(intent.getStringExtra("insurance_no"))}${number}_result_tips.json"
                                ),
                                "${Gson().toJson(list)}\n", "UTF-8"
                            )
                            // This runs only when isRemote is false, so the stored type is always
                            // "local".
                            DataStore.putString(
                                "record_type_$number",
                                if (isRemote) "remote" else "local"
                            )
                            cameraManager.onPause()
                            isBackstage = false
                            // Listeners receive the recording's hash name, not a path.
                            LiveEventBus.get<String>("updateFile")
                                .post(MD5Utils.MD5(insuranceNo + makeTime))
                            finish()
                        } else {
                            cameraManager.onPause()
                            isBackstage = false
                            LiveEventBus.get<String>("updateFile")
                                .post(MD5Utils.MD5(insuranceNo + makeTime))
                            finish()
                        }
                    } else {
                        // Remote sessions leave the room instead of destroying the screen
                        // recorder.
                        ExitRoomAction2(this)()
                    }
                } else {
                    // For a rejected order, the required count is rejectSignNumber, the signatures
                    // this node asked for, rather than SignNum.
                    if (isRebuttal) {
                        // The counts must be exactly equal. For example, rejectSignNumber 2 with 3
                        // saved images does not save and shows the warning.
                        if (rejectSignNumber == fileList.size) {
                            val file = File(
                                "${getSaveProfileDirectory(intent.getStringExtra("insurance_no"))}recording_complete.json"
                            )
                            FileUtils.writeStringToFile(
                                file,
                                "节点完整，签字单保存视频",
                                "UTF-8"
                            )
                            mViewModel.getUploadLog(
                                intent.getStringExtra("insurance_no"),
                                "签字文件数量:${fileList.size},驳回单签字:${rejectSignNumber},驳回单保存视频(签字单)"
                            )
                            if (!isRemote) {
                                helper.onDestroy()
                                if (this::recordTipsItems.isInitialized) {
                                    ScoreHelper.clearChildIndexList()
                                    cameraManager.onPause()
                                    isBackstage = false
                                    val list =
                                        DataPoolUtils.constructorTipsResult(recordTipsItems)
                                    DataStore.putString(
                                        "final_$number", Gson().toJson(list)
                                    )
                                    FileUtils.writeStringToFile(
                                        File(
                                            "${getSaveDirectory(intent.getStringExtra("insurance_no"))}${number}_result_tips.json"
                                        ),
                                        "${Gson().toJson(list)}\n", "UTF-8"
                                    )
                                    DataStore.putString(
                                        "record_type_$number",
                                        if (isRemote) "remote" else "local"
                                    )
                                    LiveEventBus.get<String>("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    val file = File(
                                        getSaveDirectory(intent.getStringExtra("insurance_no")),
                                        MD5Utils.MD5(insuranceNo + makeTime) + ".4pm"
                                    )
                                    finish()
                                } else {
                                    LiveEventBus.get<String>("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    cameraManager.onPause()
                                    isBackstage = false
                                    finish()
                                }
                            } else {
                                ExitRoomAction3(this)()
                            }
                        } else {
                            // Submitting logs the two counts and makes next clickable again. Nothing
                            // is saved and the activity stays open.
                            OneButtonDialog(
                                positive = IncompleteSignLogAction(this, fileList),
                                content = "双录过程中客户未完成签字，无法上传视频。请在预检列表确认未签字节点，点击更正补充签字后上传。"
                            ).showAllowingStateLoss(
                                supportFragmentManager, "")
                        }
                    } else {
                        // SignNum is a stored string compared with the size as text. "3" matches 3
                        // images, but "03" or a missing value never matches.
                        if (DataStore.getString("SignNum") == "${fileList.size}") {
                            val file = File(
                                "${getSaveProfileDirectory(intent.getStringExtra("insurance_no"))}recording_complete.json"
                            )
                            FileUtils.writeStringToFile(
                                file,
                                "节点完整，签字单保存视频",
                                "UTF-8"
                            )
                            mViewModel.getUploadLog(
                                intent.getStringExtra("insurance_no"),
                                "签字文件数量:${fileList.size},签字数量:${DataStore.getString("SignNum")},保存视频(签字单)"
                            )
                            if (!isRemote) {
                                helper.onDestroy()
                                if (this::recordTipsItems.isInitialized) {
                                    ScoreHelper.clearChildIndexList()
                                    cameraManager.onPause()
                                    isBackstage = false
                                    val list =
                                        DataPoolUtils.constructorTipsResult(recordTipsItems)
                                    DataStore.putString(
                                        "final_$number", Gson().toJson(list)
                                    )
                                    FileUtils.writeStringToFile(
                                        File(
                                            "${getSaveDirectory(intent.getStringExtra("insurance_no"))}${number}_result_tips.json"
                                        ),
                                        "${Gson().toJson(list)}\n", "UTF-8"
                                    )
                                    DataStore.putString(
                                        "record_type_$number",
                                        if (isRemote) "remote" else "local"
                                    )
                                    LiveEventBus.get<String>("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    finish()
                                } else {
                                    LiveEventBus.get<String>("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    cameraManager.onPause()
                                    isBackstage = false
                                    finish()
                                }
                            } else {
                                ExitRoomAction4(this)()
                            }
                        } else {
                            OneButtonDialog(
                                positive = NewSignLogAction(this, SignNum, fileList),
                                content = "双录过程中客户未完成签字，无法上传视频。请在预检列表确认未签字节点，点击更正补充签字后上传。"
                            ).showAllowingStateLoss(
                                supportFragmentManager, "")
                        }
                    }
                }
            } else {
                // Reached when canNext is true and the score list is hidden.
                mViewModel.stopTTs()
                startNextPage()
            }
        }
    }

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
        val tipsBean: Tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
            if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].isAutoChoose == 1) {
                // Advances only for items with isAutoChoose == 1, after 2000 ms on the main
                // thread. A page change made in that time does not cancel it.
                handler.postDelayed({
                    startNextPage()
                }, DEFAULT_AUTO_SKIP_TIME)
            }
        } else {
            // An empty signature leaves the page state and the Tips flags unchanged.
            Toast.makeText(this, "请签字后点击完成！", Toast.LENGTH_SHORT).show()
        }
    }

    private fun retrySignature() {
        val tipsBean: Tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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

    private fun initStatementListeners() {

        //抄写签名删除
        sign_yes.setOnClickListener {
            val copyContent =
                recordTipsItems[mainPageIndex].tipsList[subPageIndex].templateContent.copyContent
            val files = statement_sign.getFilesAllName(
                getSaveImageDirectory(
                    "statement_image",
                    intent.getStringExtra("insurance_no")!!, makeTime
                )
            )
            if (files != null && files.size > 0) {
                // Only reset the pad while characters remain to be copied; once the file count
                // reaches copyContent length the pad is left as is.
                if (copyContent!!.length > files.size) {
                    statement_sign.getSignatureType(true)
                    statement_sign.onClear(false)
                    statement_sign.clear()
                }
            }
        }
        statement_word_yes.setOnClickListener {
            val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            // Undo removes the image for the current index; the file is deleted even when
            // transcriptionMark is already 0.
            statement_sign.clear()
            //删除当前抄写图片
            statement_sign.deleteToFile(
                getSaveImageDirectory(
                    "statement_image",
                    intent.getStringExtra("insurance_no")!!, makeTime
                )
                        + "/copy_image" + transcriptionMark + ".png"
            )
            // At index 0 there is no earlier character, so the shown character and the thumbnail
            // list stay unchanged.
            if (transcriptionMark > 0) {
                transcriptionMark--
                val files = statement_sign.getFilesAllName(
                    getSaveImageDirectory(
                        "statement_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                // substring(mark, mark + 1) is one character, e.g. copyContent "本人已阅读" with mark 2
                // shows "已".
                statement_word.setText(
                    tipsBean.templateContent.copyContent!!.substring(
                        transcriptionMark,
                        transcriptionMark + 1
                    )
                )
                if (files != null && files.size > 0) {
                    statement_list.show()
                    val adapter =
                        ScoreAdapter(R.layout.activity_video_score_item, files)
                    val layoutManager =
                        StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL)
                    statement_list.layoutManager = layoutManager
                    statement_list.adapter = adapter
                    adapter.notifyDataSetChanged()
                }
                statement_sign.onClear(false)
                statement_sign.getSignatureType(true)
            }
        }
        //抄写结束
        statement_over.setOnClickListener {
            // Every handler builds this path from "statement_image", the insurance_no extra and
            // makeTime; a missing insurance_no extra throws at !!.
            var path = getSaveImageDirectory(
                "statement_image",
                intent.getStringExtra("insurance_no")!!, makeTime
            )
            if (File(path).exists()) {
                val copyContent =
                    recordTipsItems[mainPageIndex].tipsList[subPageIndex].templateContent.copyContent

                val files = statement_sign.getFilesAllName(
                    getSaveImageDirectory(
                        "statement_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                // Finishing needs exactly one image per character, e.g. 12 characters need 12
                // files; otherwise the toast asks for a complete copy.
                if (copyContent!!.length == files.size) {
                    if (!isRemote) setView(3, true)
                    //清除签名库文件
                    statement_sign.clear()
                    statement_view.remove()
                    statement_layout.remove()
                    signingRetry_statement.remove()
                    statement_layout_view.show()
                    statement_image.show()
                    statement_text.remove()
                    statement_layout_view.setBackgroundResource(R.drawable.record_shape_sign)
                    statement_icon.setBackgroundResource(R.mipmap.answer_yes)
                    expand.isClickable = true
                    remote_expand.isClickable = true
                    if (files != null && files.size > 0) {
                        val bitmap = statement_sign.mergeBitmap(files)
                        statement_sign.saveImage(
                            bitmap, intent.getStringExtra("insurance_no"),
                            pictureFileName,
                            makeTime
                        )
                        statement_image.setImageBitmap(bitmap)
                        // The per-character images are deleted only after the merged bitmap is
                        // saved, so a later retry starts from an empty directory.
                        statement_sign.deleteDir(
                            getSaveImageDirectory(
                                "statement_image",
                                intent.getStringExtra("insurance_no")!!, makeTime
                            )
                        )
                        recordTipsItems[mainPageIndex].tipsList[subPageIndex].copyOk =
                            true
                        recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked =
                            true
                        itemCompleted.isChecked =
                            recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked
                        canNext = true
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insurance_no")!!,
                            pictureFileName + "保存了抄写"
                        )
                        val tipsBean =
                            recordTipsItems[mainPageIndex].tipsList[subPageIndex]
                        // Auto-advance waits 2000 ms; the handler runs startNextPage on the main
                        // looper.
                        if (tipsBean.isAutoChoose == 1) {
                            handler.postDelayed({
                                startNextPage()
                            }, DEFAULT_AUTO_SKIP_TIME)
                        }

                    }
                } else
                    Toast.makeText(this, "请完整抄录风险提示语！", Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(this, "请完整抄录风险提示语！", Toast.LENGTH_SHORT).show()

        }
        //抄写重签
        statement_retry.setOnClickListener {
            statement_sign.getSignatureType(true)
            //抄写模板
            val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            // Remote retry does nothing while not connected: neither the index nor the views
            // change.
            if (isRemote) {
                if (isRemoteConnection) {
                    transcriptionMark = 0
                    statement_list.remove()
                    statement_view.remove()
                    //远程拼图
                    getRemoteTranscriptionTips(tipsBean)
                }
            } else {
                // Reset to the first character before rebuilding the tips, so the text set below
                // shows copyContent[0].
                transcriptionMark = 0
                statement_layout_view.remove()
                statement_view.show()
                statement_layout.show()
                signingRetry_statement.remove()
                //清除签名库文件
                statement_sign.clear()
                statement_sign.onClear(false)
                //本地拼图
                getTranscriptionTips(tipsBean)
                // Deleting the whole directory discards every character copied so far, matching
                // the reset index.
                statement_sign.deleteDir(
                    getSaveImageDirectory(
                        "statement_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                statement_word.setText(
                    tipsBean.templateContent.copyContent!!.substring(
                        transcriptionMark,
                        transcriptionMark + 1
                    )
                )
                statement_list.remove()
            }
        }

    }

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
            activity.handler.postDelayed({ onStatementSavedDelayed(activity) }, DEFAULT_AUTO_SKIP_TIME)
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
            val copyPrompt = SpannableString(textTips)
            // "请抄写：" is four characters, so indices 0 to 3 cover the prefix and copyContent starts
            // at index 4.
            copyPrompt.setSpan(
                    ForegroundColorSpan(Color.parseColor("#151515")),
                    0,
                    4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            copyPrompt.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ff4800")),
                    5,
                    textTips.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            activity.findViewById<TextView>(R.id.statement_tv).text = copyPrompt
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
                            val signOpenBean = WebSocketBean(
                                    "command",
                                    "sign_open",
                                    map.map[key],
                                    JSON.toJSONString(hashMap)
                            )
                            // Sends once for each matching entry in mRemoteUidList, so a uid
                            // listed twice gets sign_open twice.
                            activity.websocket.send(JSON.toJSONString(signOpenBean))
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

    private fun playVoiceClick(activity: VideoRecordActivity, view: View) {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "点击了语音播放按钮")
        if (::recordTipsItems.isInitialized) {
            // Assumes mainPageIndex and subPageIndex are in range.
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            if (tips.templateType == "4") {
                val singView = findViewById<SignView>(R.id.singView)
                // The file name is imageType + "_" + executeRole + ".png" under the sign_image
                // directory for this insurance_no and makeTime.
                singView.deleteToFile(getSaveImageDirectory("sign_image",intent.getStringExtra("insurance_no"),makeTime) +
                        tips.templateContent.imageType + "_" + tips.templateContent.executeRole + ".png")
            }
            if (tips.templateType == "12") {
                findViewById<SignView>(R.id.statement_sign)
                    .deleteToFile(getSaveImageDirectory("sign_image",intent.getStringExtra("insurance_no"),makeTime) +
                        tips.templateContent.imageType + "_" + tips.templateContent.executeName + ".png")
                findViewById<SignView>(R.id.statement_sign)
                    .deleteDir(getSaveImageDirectory("statement_image",intent.getStringExtra("insurance_no"),makeTime))
                if(isRemote) {
                    // Throws if the customerType extra is missing or not a SerializableMap.
                    val customerType = (intent.extras?.get("customerType") as SerializableMap).map
                    // risk_clear goes only to the uid mapped to this tip's executeRole, and only
                    // while that uid is in mRemoteUidList.
                    for( key in customerType.keys) {
                        if (tips.templateContent.executeRole == key) {
                            if (mRemoteUidList.isNotEmpty()) {
                                for (uid in mRemoteUidList) {
                                    if (uid == customerType[key]) {
                                        val webSocketBean = WebSocketBean("command", "risk_clear", customerType[key], "")
                                        websocket.send(JSON.toJSONString(webSocketBean))
                                        findViewById<RecyclerView>(R.id.statement_list).remove()
                                        transcriptionMark = 0
                                        // Resets the statement text to its first character. Throws
                                        // if copyContent is null or empty.
                                        findViewById<WordText>(R.id.statement_word).setText(copyContent!!.substring(0, 1))
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // A tip whose speech hasn't finished and that was paused is resumed rather than
            // replayed; paused is cleared so the next click starts playback again.
            if (!tips.speechOk && paused) {
                mViewModel.resumeTTs()
                paused = false
                return
            }
            val voiceContent = tips.templateContent.voiceContent
            val speechContent = tips.templateContent.speechContent
            mViewModel.playTips(voiceContent, speechContent, SubPageResetAction(activity, tips), SubPageShowAction(activity, tips), activity)
        } else {
            Toast.makeText(activity, "没有初始化数据！", Toast.LENGTH_SHORT).show()
        }
    }

    private fun pdfClick(activity: VideoRecordActivity, view: View?, uri: String?, href: String): Boolean {
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "手动点击了pdf")
        val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
        if (tips.speechOk) {
            try {
                val jsonObject = JSONObject(getClickableHtml(tips.templateContent.speechContent))
                if (jsonObject.getString("url") != null && !jsonObject.getString("url").equals("")) {
                    // In a local session the view is switched directly. In a remote session the
                    // URL is sent to the remote side, unless ownerWhere is "本地".
                    if (!isRemote) setView(1, false)
                    else if (isRemote) {
                        requireNotNull(websocket) { "websocket" }
                        if(ownerWhere != "本地") {
                            // Joins the extra parameters with "&" when the URL already has a query
                            // and "?" otherwise, e.g. "a?x=1" becomes "a?x=1&fromUserId=wx…" and
                            // "a" becomes "a?fromUserId=wx…".
                            val urlBean = if (jsonObject.getString("url").contains("?")) {
                                WebSocketBean("url", jsonObject.getString("url") + "&fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token", "") + "&vcsAccount=" + userInfoBean.account, ownerWhere, "")
                            } else {
                                WebSocketBean("url", jsonObject.getString("url") + "?fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token", "") + "&vcsAccount=" + userInfoBean.account, ownerWhere, "")
                            }
                            websocket.send(JSON.toJSONString(urlBean))
                        }
                    }

                    showWebView(href)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Always returns false, whether or not the PDF was opened.
        return false
    }

    private fun onlineNumChanged(activity: VideoRecordActivity, value: Any) {
        // value must be an Int or this cast throws.
        val num = value as Int
        findViewById<TextView>(R.id.online_num).text = Html.fromHtml("<font color='#FFB680'>$num</font>人")
        findViewById<TextView>(R.id.online_num_big).text = Html.fromHtml("|&nbsp;&nbsp;&nbsp;本地同框：<font color='#FFB680'>$num</font>人")
        if (::recordTipsItems.isInitialized) {
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            // faceOk is false only when the face check is on and fewer faces than localFaceNumber
            // are seen; e.g. required 2, seen 1 gives false.
            faceOk = !(tips.faceLocation.isOpen && value.toInt() < tips.faceLocation.localFaceNumber)
            tips.faceLocation.localFace = value.toInt()
        }
    }

    // 远端在线人数
    private fun remoteOnlineNumChanged(activity: VideoRecordActivity, value: Any) {
        val num = value as Int
        findViewById<TextView>(R.id.remote_online_num).text = Html.fromHtml("<font color='#FFB680'>$num</font>人")
        if (::recordTipsItems.isInitialized) {
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            // The required count is rtcDistalFaceNumber + rtcLocalFaceNumber, e.g. 1 + 1 = 2, so
            // one visible face sets faceOk to false.
            faceOk = !(tips.faceLocation.isOpen && value.toInt() < tips.faceLocation.rtcDistalFaceNumber + tips.faceLocation.rtcLocalFaceNumber)
            tips.faceLocation.oneDistalFace = value.toInt()
        }
    }

    // 远端在线人数
    private fun remoteOnlineNum1Changed(activity: VideoRecordActivity, value: Any) {
        val num = value as Int
        findViewById<TextView>(R.id.remote_online_num1).text = Html.fromHtml("<font color='#FFB680'>$num</font>人")
        if (::recordTipsItems.isInitialized) {
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            // Both remote counters write the same faceOk, so the most recent update from either
            // one decides it.
            faceOk = !(tips.faceLocation.isOpen && value.toInt() < tips.faceLocation.rtcDistalFaceNumber + tips.faceLocation.rtcLocalFaceNumber)
            tips.faceLocation.twoDistalFace = value.toInt()
        }
    }

    private  fun currentTimeChanged(activity: VideoRecordActivity, value: Any) {
        findViewById<TextView>(R.id.current_time).text = value as String
        findViewById<TextView>(R.id.currentTime).text = value
    }

    private fun reloadClick(activity: VideoRecordActivity, view: View) {
        findViewById<BridgeWebView>(R.id.webView).reload()
        if(isRemote && ownerWhere != "本地") {
            // webUrl is sent as it is, so the remote side is reloaded with the last URL stored
            // here.
            val reloadBean = WebSocketBean("url",  webUrl ,ownerWhere, "")
            websocket.send(JSON.toJSONString(reloadBean))
        }
    }

    private fun retryClick(activity: VideoRecordActivity, view: View) {
        // The photo is taken 3000 ms later on the main looper. The UI below is reset at once, so
        // it shows "识别中..." during the wait.
        handler.postDelayed({
            cameraManager.takePhoto(IdCheckAction(this))
        },3000)
        activity.findViewById<TextView>(R.id.tv_name).text = activity.getString(R.string.name, "")
        activity.findViewById<TextView>(R.id.tv_id_card).text = activity.getString(R.string.id_card, "")
        activity.findViewById<ImageView>(R.id.retry_again).remove()
        activity.findViewById<LinearLayout>(R.id.voice_layout).remove()
        activity.findViewById<RelativeLayout>(R.id.id_ing_layout).setBackgroundResource(R.drawable.idcard_ing_bg_shape)
        activity.findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_recognition)
        activity.findViewById<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#F8A148"))
        activity.findViewById<View>(R.id.v_l).setBackgroundColor(Color.parseColor("#F9E1C9"))
        activity.findViewById<TextView>(R.id.tv_state).text = "识别中..."

    }

    fun startRecording(it: Pair<Boolean, List<RecordTipsBean>?>) {
        if (it.first) {
            if (it.second.isNullOrEmpty()) {
                return
            }
            recordTipsItems = it.second!!
            rejectSignNumber = 0
            recordTipsItems.forEach { item ->
                item.tipsList.forEach {
                    it.pdfViewOk = false
                    it.idResult = false
                    it.voiceOk = false
                    it.faceOk = false
                    it.speechOk = false
                    it.copyOk = false
                    it.signOk = false
                    it.isChecked = false
                    it.intelBuckleScore = "0"

                    if (it.templateType == "4" || it.templateType == "12") {
                        rejectSignNumber++
                        DataStore.putInt(
                            "${intent.getStringExtra("insurance_no")}" + "number",
                            rejectSignNumber
                        )
                    }
                    Log.e("getRecordTips1", "getRecordTips: $rejectSignNumber" )
                }
            }
            findViewById<ProgressIndicator>(R.id.progress_indicator).init(recordTipsItems.size)
            findViewById<TextView>(R.id.tv_progress).text = "1/${recordTipsItems.size}"

            val currentTip = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
            findViewById<TextView>(R.id.titleType).text = currentTip.templateDesc
            findViewById<TextView>(R.id.titleContent).text = currentTip.subTitle
            findViewById<HtmlTextView>(R.id.tipsContent)
                .setHtml(currentTip.templateContent.speechContent)
            val tips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]

            if (tips.canPlayVoice == 0) {
                // 不播放语音
                canNext = true
                findViewById<GifImageView>(R.id.play).visibility = View.GONE
                findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                tips.isChecked = true
                findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.isChecked
                tips.speechOk = true
                findViewById<CheckBox>(R.id.control_content).show()
            } else {
                // 播放语音
                mViewModel.playTips(currentTip.templateContent.voiceContent,currentTip.templateContent.speechContent, playStart = {
                    findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.pause).visibility = View.GONE
                    findViewById<CheckBox>(R.id.control_content).remove()
                    canNext = false
                    tips.signOk = false
                    tips.copyOk = false
                    tips.speechOk = false
                    tips.voiceOk = false
                    tips.pdfViewOk = false
                    tips.isChecked = false
                    tips.intelBuckleScore = "0"
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = tips.isChecked
                    findViewById<LinearLayout>(R.id.text_layout).remove()
                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                    findViewById<LinearLayout>(R.id.voice_layout).remove()
                    /**
                     * 播放到需要显示的环节，进行显示
                     * */
                    if ("3" == tips.templateType) {
                        // 识别网页
                        try {
                            val linkJson = getClickableHtml(tips.templateContent.speechContent)
                            showWebView(linkJson)
                            findViewById<TipsScrollView>(R.id.tipsScroll).show()
                            findViewById<RelativeLayout>(R.id.web_layout).visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }, playEnd = {
                    findViewById<GifImageView>(R.id.play).visibility = View.GONE
                    findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                    findViewById<CheckBox>(R.id.control_content).show()
                    if (currentTip.templateType == "4") {

                        templateType = "4"
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        findViewById<ImageView>(R.id.expand).isClickable = false

                        if (isRemote) {
                            getRemoteSignature(currentTip)
                        } else {
                            getLocalSignature(currentTip.templateContent.executeName, currentTip)
                        }
                    }

                    if (currentTip.templateType == "12") {
                        templateType = "12"
                        findViewById<ImageView>(R.id.expand).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        if (isRemote) {
                            getRemoteTranscriptionTips(currentTip)
                        } else {
                            getTranscriptionTips(currentTip)
                        }
                    }

                    if (currentTip.templateType == "2") {
                        findViewById<ImageView>(R.id.retry).hide()
                        mViewModel.recognizeWithRecorder(
                            intent.getStringExtra("insurance_no"), this
                        )
                        findViewById<LinearLayout>(R.id.text_layout).show()
                        findViewById<LinearLayout>(R.id.progress_layout).show()
                        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)

                    }

                    if (tips.templateContent.operationHint.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.hintLayout).remove()
                    } else {
                        findViewById<TextView>(R.id.hint).text = "提示：${tips.templateContent.operationHint}"
                        findViewById<LinearLayout>(R.id.hintLayout).show()
                    }
                    // 是否显示框
                    if (tips.isHintBoxDisplay == 1) {
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                    } else {
                        findViewById<ImageView>(R.id.iv_camera_frame).remove()
                    }
                    if ("3" == tips.templateType) {
                        // 识别网页
                        try {
                            val linkJson = getClickableHtml(tips.templateContent.speechContent)
                            val jsonobject = JSONObject(linkJson)
                            if (jsonobject.getString("url") != null && !jsonobject.getString("url").equals("")) {
                                findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                                findViewById<RelativeLayout>(R.id.web_layout).visibility =
                                    View.VISIBLE

                                if (!isRemote){
                                    this@VideoRecordActivity.setView(1, false)
                                }else if (isRemote){
                                    if (ownerWhere!="本地"){
                                        if (jsonobject.getString("url").contains("?")) {
                                            websocket.send(
                                                JSON.toJSONString(
                                                    WebSocketBean(
                                                        "url",
                                                        jsonobject.getString("url")+
                                                                "&fromUserId=" + "wx"+ownerWhere +
                                                                "&toUserId=" + "wv"+userInfoBean.id +
                                                                "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token","") +
                                                                "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,""
                                                    )
                                                )
                                            )
                                        } else {
                                            websocket.send(
                                                JSON.toJSONString(
                                                    WebSocketBean(
                                                        "url",
                                                        jsonobject.getString("url")+
                                                                "?fromUserId=" + "wx"+ownerWhere +
                                                                "&toUserId=" + "wv"+userInfoBean.id +
                                                                "&vcsToken=" + DataStore.getString("x-ycore-auth-user-token","") +
                                                                "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,""
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    if (tips.templateType == "10") {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).show()
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                        takePic()
                    } else {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
                        findViewById<ImageView>(R.id.iv_camera_frame).hide()
                    }

                    findViewById<LinearLayout>(R.id.failed_layout).remove()
                }, this)
            }
        }
    }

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
                    findViewById<WordText>(R.id.statement_word).setText(tips.templateContent.copyContent.substring(transcriptionMark, transcriptionMark + 1))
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
        val customerUids = customerType.map
        //有客户UID说明是远程签收
        for (key in customerUids.keys) {
            // Logs every role/UID pair, including roles that don't match.
            Log.e("customerType", "executeRole:" + tipsBean.templateContent.executeRole + "____key:" + key + "___customerType.keys=" + customerUids[key])
            if (tipsBean.templateContent.executeRole == key) {
                // Only a non-empty list sends a command to the remote side. Otherwise the result
                // is read from the signature image already saved on disk.
                if (mRemoteUidList != null && mRemoteUidList.size > 0) {
                    //发送风控指令
                    for (remoteUid in mRemoteUidList) {
                        // A command is sent only to the UID that this role maps to.
                        if (remoteUid == customerUids[key]) {
                            /**
                             * 客户点击签字板一字一划方法
                             */
                            if (tipsBean.templateContent.copyOptSwitch.equals("true")) {
                                // The "true" switch sends "risk_opt" and shows the hint text
                                // instead of the per-character writing area. The role fields go
                                // along as a JSON string. The cast throws if the role's UID value
                                // is null.
                                val webSocketBean = WebSocketBean("command", "risk_opt", customerUids[key] as String, JSON.toJSONString(map))
                                websocket.send(JSON.toJSONString(webSocketBean))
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
                                val prefixSpan = ForegroundColorSpan(Color.parseColor("#151515"))
                                // The prefix "请抄写：" is exactly 4 characters, so 0..4 colours just
                                // the prefix.
                                spannableString.setSpan(prefixSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                val copySpan = ForegroundColorSpan(Color.parseColor("#ff4800"))
                                spannableString.setSpan(copySpan, 5, statementText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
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
                                        val mPromptBox = PromptBox(RemoteTipsNoOpAction, "请确认客户小程序端签字板是否打开，如果未打开请客户退出小程序后重新进入，如果小程序端已打开签字板请忽略。")
                                        mPromptBox.showAllowingStateLoss(supportFragmentManager, "")
                                        // Blocks this timer thread and keeps it serving messages
                                        // until its Looper quits.
                                        Looper.loop()
                                    }
                                }, 2000)
                            } else {
                                // Otherwise "risk_open" is sent, and the writing area is shown
                                // with the first character to copy.
                                val webSocketBean = WebSocketBean("command", "risk_open", customerUids[key] as String, JSON.toJSONString(map))
                                websocket.send(JSON.toJSONString(webSocketBean))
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
                                val prefixSpan = ForegroundColorSpan(Color.parseColor("#151515"))
                                spannableString.setSpan(prefixSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                val copySpan = ForegroundColorSpan(Color.parseColor("#ff4800"))
                                spannableString.setSpan(copySpan, 5, statementText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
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
                                        val mPromptBox = PromptBox(RemoteTipsRetryNoOpAction, "请确认客户小程序端签字板是否打开，如果未打开请客户退出小程序后重新进入，如果小程序端已打开签字板请忽略。")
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

    /**
     * 远程签名
     */
    fun getRemoteSignature(tipsBean: Tips) {
        executeName = tipsBean.templateContent.executeName
        // This map goes out as the JSON payload of the sign_open command.
        val signType: MutableMap<String?, Any?> = HashMap()
        signType["signType"] = tipsBean.templateContent.signType
        signType["executeRole"] = tipsBean.templateContent.executeRole
        signType["executeName"] = tipsBean.templateContent.executeName
        pictureFileName =
            tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole
        val bundle = this.intent.extras
        //获取serializable中的map值
        val map = bundle?.get("rote") as SerializableMap
        val customerType = map.map
        // The local SignView is disabled and masked while the signature is taken remotely.
        findViewById<RelativeLayout>(R.id.signatureMask).show()
        findViewById<SignView>(R.id.singView).isEnabled = false
        findViewById<RelativeLayout>(R.id.signatureMask).isEnabled = false
        findViewById<SignView>(R.id.singView).isClickable = false
        findViewById<RelativeLayout>(R.id.signatureMask).isClickable = false
        findViewById<SignView>(R.id.singView).init(false)
        findViewById<SignView>(R.id.singView).getSignatureType(isLocal = false)
        for (key in customerType.keys) {
            Log.e(
                "customerType",
                "executeRole:" + tipsBean.templateContent.executeRole + "___customerType[key]:" + customerType[key] + "____key:" + key
            )
            //远程签名
            if (tipsBean.templateContent.executeRole == key) {
                if (mRemoteUidList.size > 0) {
                    // If no uid in mRemoteUidList equals this role's value, nothing is sent and
                    // the loop moves on to the next key.
                    for (remoteUid in mRemoteUidList) {
                        if (remoteUid == customerType[key]) {
                            findViewById<RelativeLayout>(R.id.signatureMask).show()
                            val webSocketBean = WebSocketBean(
                                "command",
                                "sign_open",
                                customerType[key],
                                JSON.toJSONString(signType)
                            )
                            // The target is the uid stored under this role in customerType.
                            websocket.send(JSON.toJSONString(webSocketBean))
                            findViewById<RelativeLayout>(R.id.singViewLayout).show()
                            findViewById<TextView>(R.id.signingRetry_sing).show()
                            findViewById<TextView>(R.id.eliminate).remove()
                            findViewById<TextView>(R.id.complete).remove()
                            findViewById<RelativeLayout>(R.id.sign_layout).remove()
                            findViewById<SignView>(R.id.singView).clear()
                            val string =
                                "温馨提示：请" + executeName + "签字，双录完成后将无法修改，请认真核对。"
                            val spannableString = SpannableString(string)
                            val prefixSpan = ForegroundColorSpan(Color.parseColor("#151515"))
                            // The spans assume the fixed prefix is six characters, so 0..5 colours
                            // the five-character heading, leaves the sixth character plain, and
                            // the name starts at index 6.
                            spannableString.setSpan(prefixSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            val nameSpan = ForegroundColorSpan(Color.parseColor("#ff4800"))
                            spannableString.setSpan(
                                nameSpan,
                                6,
                                6 + executeName!!.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            val tailSpan = ForegroundColorSpan(Color.parseColor("#151515"))
                            // The fixed tail after the name is 20 characters, so this span covers
                            // its 18th and 19th characters and leaves the final full stop
                            // uncoloured. For a two-character name the text is 28 long, so the
                            // spans are 6..8 and 25..27.
                            spannableString.setSpan(
                                tailSpan,
                                6 + executeName!!.length + 17,
                                string.length - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            findViewById<TextView>(R.id.sing_tv).text = spannableString
                            //定义一个定时器timer
                            timer = Timer()
                            //schedual()调用定时器
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    // The task runs on the Timer's own thread, which has no
                                    // Looper, so one is prepared before the dialog is built.
                                    // loop() then keeps that thread inside the looper.
                                    Looper.prepare()
                                    val msgDialog = PromptBox(RemoteSignatureNoOpAction, "请确认客户小程序端签字板是否打开，如果未打开请客户退出小程序后重新进入，如果小程序端已打开签字板请忽略。")
                                    msgDialog.showAllowingStateLoss(
                                        this@VideoRecordActivity.supportFragmentManager,
                                        ""
                                    )
                                    Looper.loop()
                                }
                            }, 2000)
                            // The first matching remote uid ends the method, so the remaining keys
                            // in customerType are not visited.
                            return
                        }
                    }
                } else {
                    val localSign = getSaveImageDirectory(
                        "sign_image",
                        intent.getStringExtra("insurance_no"),
                        makeTime
                    ) + tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole + ".png"
                    val absolutePath = File(localSign).absolutePath
                    if (!FileUtil.fileIsExists(absolutePath)) {
                        findViewById<RelativeLayout>(R.id.sign_layout).show()
                        findViewById<TextView>(R.id.sign_text).show()
                        findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(R.drawable.record_shape)
                        findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.failed)
                        findViewById<TextView>(R.id.sign_text).text = ("签字失败")
                        findViewById<ImageView>(R.id.sign_image).remove()
                        findViewById<RelativeLayout>(R.id.singViewLayout).remove()

                    } else {
                        findViewById<RelativeLayout>(R.id.sign_layout).show()
                        findViewById<TextView>(R.id.sign_text).remove()
                        findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(R.drawable.record_shape_sign)
                        findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.answer_yes)
                        findViewById<RelativeLayout>(R.id.sign_layout).show()
                        val bitmap = findViewById<SignView>(R.id.singView).convertStringToIcon(
                            //根据路径显示电子签名icon
                            File(
                                getSaveImageDirectory(
                                    "sign_image",
                                    intent.getStringExtra("insurance_no"),
                                    makeTime
                                ) + tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole + ".png"
                            )
                        )
                        findViewById<ImageView>(R.id.sign_image).setImageBitmap(
                            bitmap
                        )
                        findViewById<ImageView>(R.id.sign_image).show()
                        findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                    }
                }
            } else {
                findViewById<TextView>(R.id.eliminate).show()
                findViewById<TextView>(R.id.complete).show()
                findViewById<RelativeLayout>(R.id.signatureMask).remove()
                getLocalSignature(tipsBean.templateContent.executeName, tipsBean)
            }
        }
    }

    /**
     * 本地签名
     */
    fun getLocalSignature(executeName: String, tipsBean: Tips) {
        // setView is called only when isRemote is false.
        if (!this@VideoRecordActivity.isRemote) {
            setView(2, false)
        }
        this@VideoRecordActivity.findViewById<SignView>(R.id.singView).let {
            it.isEnabled = true

        }
        this@VideoRecordActivity.findViewById<RelativeLayout>(R.id.signatureMask).let {
            it.isEnabled = true
        }
        this@VideoRecordActivity.findViewById<SignView>(R.id.singView).let {
            it.isClickable = true
        }
        this@VideoRecordActivity.findViewById<RelativeLayout>(R.id.signatureMask).let {
            it.isClickable = true
        }

        // The mask is removed so the local signer can draw on the SignView.
        findViewById<RelativeLayout>(R.id.signatureMask).remove()
        findViewById<SignView>(R.id.singView).init(false)
        findViewById<SignView>(R.id.singView).getSignatureType(isLocal = true)
        findViewById<TextView>(R.id.eliminate).show()
        findViewById<TextView>(R.id.complete).show()
        findViewById<RelativeLayout>(R.id.singViewLayout).show()
        findViewById<TextView>(R.id.signingRetry_sing).remove()

        findViewById<TextView>(R.id.sign_text).remove()
        findViewById<RelativeLayout>(R.id.sign_layout).remove()
        findViewById<SignView>(R.id.singView).clear()
        val string = "温馨提示：请" + executeName + "签字，双录完成后将无法修改，请认真核对。"
        // The signature image name is imageType_executeRole, matching the file looked up in the
        // remote branch.
        pictureFileName = tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole
        val spannableString = SpannableString(string)
        val prefixSpan = ForegroundColorSpan(Color.parseColor("#151515"))
        spannableString.setSpan(prefixSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        val nameSpan = ForegroundColorSpan(Color.parseColor("#ff4800"))
        spannableString.setSpan(nameSpan, 6, 6 + executeName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        val tailSpan = ForegroundColorSpan(Color.parseColor("#151515"))
        // Same offsets as the remote prompt: the tail after the name is 20 characters, so this
        // colours only its 18th and 19th characters. Editing the fixed wording shifts every
        // offset.
        spannableString.setSpan(
            tailSpan,
            6 + executeName.length + 17,
            string.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        findViewById<TextView>(R.id.sing_tv).text = spannableString
    }

    internal fun showWebView(href: String) {
        val webData = JSONObject(href)
        if (webData.getString("url") == null || webData.getString("url") == "") {
            return
        }
        if (!webData.getString("url").contains("http:") && !webData.getString("url")
                .contains("https:")
        ) {
            return
        }

        findViewById<TextView>(R.id.web_title).text = webData.getString("title")
        val webLayout = findViewById<RelativeLayout>(R.id.web_layout)
        webLayout.show()
        val webview = findViewById<BridgeWebView>(R.id.webView)
        webview.settings.domStorageEnabled = true
        webview.settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        webview.settings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        webview.settings.allowFileAccess = true
        webview.settings.setAppCacheEnabled(true)
        webview.settings.userAgentString = webview.settings.userAgentString + "app/gcdrs"
        webview.setDefaultHandler(DefaultHandler())
        webview.webChromeClient = WebChromeClient()
        webData.getString("url").print()
        (webData.getString("url") + "&fromUserId=wv" + userInfoBean.id + "&vcsAccount=" + userInfoBean.account).print()

        if (isRemote) {
            //远程协助
            // remote assistance requires the web socket to be set up
            if (!::websocket.isInitialized) {
                throw UninitializedPropertyAccessException("lateinit property websocket has not been initialized")
            }
            if (ownerWhere != "本地") {
                (webData.getString("url") + "&fromUserId=wv" + userInfoBean.id + "&toUserId=wx" + ownerWhere + "&vcsAccount=" + userInfoBean.account).print()
                if (webData.getString("url").contains("?")) {
                    webUrl = webData.getString("url") + "&fromUserId=wx" + ownerWhere +
                            "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                        "x-ycore-auth-user-token", ""
                    ) + "&vcsAccount=" + userInfoBean.account
                    webview.loadUrl(
                        webData.getString("url") + "&fromUserId=wv" + userInfoBean.id + "&toUserId=wx" + ownerWhere + "&vcsToken=" + DataStore.getString(
                            "x-ycore-auth-user-token",
                            ""
                        ) + "&vcsAccount=" + userInfoBean.account
                    )
                } else {
                    webUrl = webData.getString("url") + "?fromUserId=wx" + ownerWhere +
                            "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                        "x-ycore-auth-user-token", ""
                    ) + "&vcsAccount=" + userInfoBean.account
                    webview.loadUrl(
                        webData.getString("url") + "?fromUserId=wv" + userInfoBean.id + "&toUserId=wx" + ownerWhere + "&vcsToken=" + DataStore.getString(
                            "x-ycore-auth-user-token",
                            ""
                        ) + "&vcsAccount=" + userInfoBean.account
                    )
                }
            } else {
                webUrl = webData.getString("url")
                webview.loadUrl(webData.getString("url"))
            }
        } else {
            webview.loadUrl(webData.getString("url"))
        }

        webview.registerHandler("imageClose", BridgeHandler { data, function ->
            webview.loadUrl("about:blank")
            val weblayout = findViewById<RelativeLayout>(R.id.web_layout)
            weblayout.remove()
            webview.clearFormData()
            if (!isRemote) {
                setView(1, true)
            } else {
                //通知 远程客户 网页关闭
                if (ownerWhere != "本地") {
                    val webSocketBean = WebSocketBean("command", "web_close", ownerWhere, "")
                    val json = JSON.toJSONString(webSocketBean)
                    websocket.send(json)
                }
            }

            val tips_scrollView = findViewById<TipsScrollView>(R.id.tipsScroll)
            tips_scrollView.show()
            val item_content = findViewById<HtmlTextView>(R.id.tipsContent)
            item_content.show()
            this.canNext = true
            val tips = this.recordTipsItems[this.mainPageIndex].tipsList[this.subPageIndex]
            tips.isChecked = true
            tips.pdfViewOk = true
            val item_completed = findViewById<CheckBox>(R.id.itemCompleted)
            item_completed.isChecked = tips.isChecked
            //pdfUploadLog
            if (tips.isAutoChoose == 1) {
                val insuranceNo = intent.getStringExtra("insurance_no")
                mViewModel.getUploadLog(insuranceNo, "${tips.subTitle},pdf自动下一个节点")
                startNextPage()
            }
        })
    }

    private fun forceCloseWebView() {
        val webLayout = findViewById<RelativeLayout>(R.id.web_layout)
        webLayout.remove()
        val webview = findViewById<BridgeWebView>(R.id.webView)
        webview.setDefaultHandler(DefaultHandler())
        webview.webChromeClient = WebChromeClient()
        webview.loadUrl("about:blank")
    }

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
        val scoreListShown = findViewById<ScrollView>(R.id.score_list_layout).isShown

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
                        LiveEventBus.get<String?>("updateFilePre").post(number)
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
                        LiveEventBus.get<String?>("updateFilePre").post(number)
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
                    if (!scoreListShown) {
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
                    val signFile =
                        File(
                            getSaveImageDirectory(
                                "sign_image",
                                intent.getStringExtra("insurance_no"),
                                makeTime
                            )
                                    + tips.templateContent.imageType + "_" + tips.templateContent.executeRole + ".png"
                        )
                    // A null bitmap clears the image.
                    val signBitmap: Bitmap? = signView.convertStringToIcon(signFile)
                    findViewById<ImageView>(R.id.sign_image).setImageBitmap(signBitmap)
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

    // 进入下一个录制节点，录制完成时展示评分列表
    fun startNextPage() {
        // Moving to another node always clears the paused state, so the next node starts from a
        // running state.
        paused = false
        if (!isRemote) {
            if (leftLayout.isShown) {
                setView(0, true)
            }
        }
        setTextLayoutDefault()
        voice_layout.remove()
        hintLayout.remove()
        iv_camera_frame.remove()
        failed_layout.remove()
        statement_layout_view.remove()
        tipsContent.show()   //显示话术
        statement_layout.remove()
        singViewLayout.remove()
        statement_view.remove()
        eliminate.remove()
        complete.remove()
        titleContent.show()
        tipsScroll.show()
        forceCloseWebView()
        play.visibility = View.GONE
        pause.visibility = View.VISIBLE
        if (itemCompleted.isChecked) {
            control_content.show()
        } else {
            control_content.remove()
        }
        if (control_content.isChecked) {
            control_content.isChecked = false
            control_content.text = "收起"
        }
        sign_layout.remove()
        next.visibility = View.VISIBLE
        preNext.visibility = View.VISIBLE
        online_num.show()
        remote_online_num.show()
        remote_online_num1.show()
        // Recognition from the previous node is stopped before the next node is set up, so a late
        // result cannot land on the new node.
        mViewModel.stopRecognizeWithRecorder()
        // Two paths lead to the score list. One runs when recording has been ended
        // (videoRecordCompleted). The other runs when the current node is the last node of the
        // last group.
        if (videoRecordCompleted) { //视频录制完成
            handler.removeCallbacksAndMessages(null)
            needFull = false
            // The score list and the total score are built from tipsCopy. recordTipsItems itself
            // is passed to neither ScoreHelper.dataClear nor getTotalScore.
            val tipsCopy = recordTipsItems.deepCopy()
            groupAdapter = ScoreGroupAdapter(
                R.layout.activity_video_record_group_item,
                ScoreHelper.dataClear(tipsCopy)
            )
            next.setImageResource(R.mipmap.icon_ok)
            tv_progress.remove()
            singViewLayout.remove()
            signingRetry_statement.remove()
            statement_layout.remove()
            signingRetry_sing.remove()
            statement_layout_view.remove()
            sign_layout.remove()
            statement_view.remove()
            eliminate.remove()
            complete.remove()
            online_num.remove()
            remote_online_num.remove()
            remote_online_num1.remove()
            preNext.isEnabled = false
            score_list.adapter = groupAdapter
            groupAdapter.notifyDataSetChanged()
            if (::groupAdapter.isInitialized) {
                groupAdapter.setItemOnClickInterface(object : ScoreGroupAdapter.ItemOnClickInterface {
                    override fun onItemClick(pair: Pair<Int, Int>) {
                        skipSelectNode(pair)
                    }
                })
            }
            score_list.isNestedScrollingEnabled = false

            content_layout2.remove()
            // Normal steps pass the zero-based mainPageIndex. Here the value is one past the step
            // count.
            progress_indicator.canvasCurrentIndex(recordTipsItems.size + 1)

            // The end time must be stamped on the node being left before the indices are moved to
            // the last node below. Otherwise the last node would receive it.
            recordTipsItems[mainPageIndex].tipsList[subPageIndex].endTime =
                online_time.text.toString().getChronometerSeconds()

            mainPageIndex = recordTipsItems.size - 1
            subPageIndex = recordTipsItems[mainPageIndex].tipsList.size - 1
            val totalScore = ScoreHelper.getTotalScore(tipsCopy)
            // The score is the second value divided by the first, as a float. For example, a pair
            // (4, 3) gives 0.75. If the first value is 0, float division yields NaN or Infinity
            // rather than throwing.
            makeScore(totalScore.second / totalScore.first.toFloat())
            id_ing_layout.remove()
            iv_camera_frame.hide()
            control_content.hide()
            score_list_layout.show()
        } else {
            // This cancels a pending auto-advance so a manual move and the delayed move cannot
            // both advance.
            handler.removeCallbacksAndMessages(null)
            // The last node is reached when mainPageIndex is on or past the last group and
            // subPageIndex is on that group's last node.
            if (mainPageIndex >= recordTipsItems.size - 1 && subPageIndex == recordTipsItems[mainPageIndex].tipsList.size - 1) {
                needFull = false
                // faceOk and endTime are written before the deep copy, so the score list includes
                // the result of the final node.
                recordTipsItems[mainPageIndex].tipsList[subPageIndex].faceOk = faceOk
                recordTipsItems[mainPageIndex].tipsList[subPageIndex].endTime =
                    online_time.text.toString().getChronometerSeconds()

                val tipsCopy = recordTipsItems.deepCopy()
                groupAdapter = ScoreGroupAdapter(
                    R.layout.activity_video_record_group_item,
                    ScoreHelper.dataClear(tipsCopy)
                )
                next.setImageResource(R.mipmap.icon_ok)
                tv_progress.remove()
                singViewLayout.remove()
                signingRetry_statement.remove()
                statement_layout.remove()
                signingRetry_sing.remove()
                statement_layout_view.remove()
                sign_layout.remove()
                statement_view.remove()
                eliminate.remove()
                complete.remove()
                online_num.remove()
                remote_online_num.remove()
                remote_online_num1.remove()
                preNext.isEnabled = false
                score_list.adapter = groupAdapter
                score_list.isNestedScrollingEnabled = false
                groupAdapter.notifyDataSetChanged()
                if (::groupAdapter.isInitialized) {
                    groupAdapter.setItemOnClickInterface(object :
                        ScoreGroupAdapter.ItemOnClickInterface {
                        override fun onItemClick(pair: Pair<Int, Int>) {
                            skipSelectNode(pair)
                        }
                    })
                }
                expand.isClickable = false
                remote_expand.isClickable = false
                content_layout2.remove()
                progress_indicator.canvasCurrentIndex(recordTipsItems.size + 1)
                val totalScore = ScoreHelper.getTotalScore(tipsCopy)
                makeScore(totalScore.second / totalScore.first.toFloat())
                score_list_layout.show()
            } else {
                idCardLayoutRemove()
                handler.removeCallbacksAndMessages(null)
                canNext = false
                val currentPage = recordTipsItems[mainPageIndex]
                // 当前的页面
                currentPage.tipsList[subPageIndex].faceOk = faceOk
                currentPage.tipsList[subPageIndex].endTime =
                    online_time.text.toString().getChronometerSeconds()

                // This moves to the next node in the same group, or else to the first node of the
                // next group. For example, with 3 nodes and subPageIndex 2, mainPageIndex goes up
                // by one and subPageIndex becomes 0. The else branch needs a next group to exist,
                // which holds because the last-node case was handled above.
                if (currentPage.tipsList.size > subPageIndex + 1) {//未到最后一条数据
                    subPageIndex++
                } else {
                    mainPageIndex++
                    subPageIndex = 0
                }
                // 下一页的内容节点
                val nextRecordTips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
                // 设置序号 1/当前共多少步骤
                tv_progress.text = "${mainPageIndex + 1}/${recordTipsItems.size}"

                progress_indicator.canvasCurrentIndex(mainPageIndex)

                titleTypeNum.text = "第 ${mainPageIndex + 1} 步"
                titleType.text =
                    nextRecordTips.templateDesc
                titleContent.text =
                    nextRecordTips.subTitle

                // 设置标签内容
                if (!TextUtils.isEmpty(nextRecordTips.templateContent.speechContent)) {
                    tipsContent.setLinkTextColor(Color.BLUE)
                    tipsContent.setHtml(nextRecordTips.templateContent.speechContent)
                } else {
                    tipsContent.setHtml("获取话术失败，请联系管理人员")
                }
                // This builds the "already read" highlight. The first voiceContent.length
                // characters are coloured. If voiceContent is at least as long as the shown text,
                // the whole text is coloured. Existing foreground spans in that range are removed
                // first so the colours do not stack.
                val tipsNowRead = SpannableStringBuilder(tipsContent.text)
                //显示已读的内容
                if (nextRecordTips.templateContent.voiceContent.length < tipsContent.text.length) {
                    val spanArr = tipsNowRead.getSpans(
                        0,
                        nextRecordTips.templateContent.voiceContent.length,
                        ForegroundColorSpan::class.java
                    )
                    spanArr?.forEach { span ->
                        tipsNowRead.removeSpan(span)
                    }
                    tipsNowRead.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFD974")),
                        0,
                        nextRecordTips.templateContent.voiceContent.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                } else {
                    val spanArr = tipsNowRead.getSpans(
                        0,
                        tipsContent.text.length,
                        ForegroundColorSpan::class.java
                    )
                    spanArr?.forEach { span ->
                        tipsNowRead.removeSpan(span)
                    }
                    tipsNowRead.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFD974")),
                        0,
                        tipsContent.text.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }

                //下一个节点是语音输入，且已正确识别
                if (nextRecordTips.templateType == "2" && nextRecordTips.voiceOk) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.voiceOk
                    canNext = true
                    text_layout.show()
                    progress_layout.remove()
                    voice_layout.show()
                    tv_keyword.text = nextRecordTips.voiceResult
                    text_layout.setBackgroundResource(R.drawable.record_shape_sign)
                    return
                }

                if (nextRecordTips.templateType == "3" && nextRecordTips.pdfViewOk) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.pdfViewOk
                    canNext = true
                    return
                }
                //如果是统一活体的话直接可滑动下一个页面
                if (nextRecordTips.templateType == "10" && nextRecordTips.idResult) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.idResult
                    canNext = true
                    id_ing_layout.show()
                    iv_camera_frame.show()

                    return
                }
                if (nextRecordTips.templateType == "1" && nextRecordTips.speechOk) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.speechOk
                    canNext = true
                    return
                }
                //如果是签字之类的点击完成直接可点击下一个页面
                if (nextRecordTips.templateType == "4" && nextRecordTips.signOk) {
                    templateType = "4"
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.signOk
                    sign_layout.show()
                    val signView = singView
                    // 签字图片地址
                    val insuranceNo = intent.getStringExtra("insurance_no")
                    // The signature image is read back from the file saved for this node. The file
                    // name is the directory, then imageType, an underscore, executeRole and
                    // ".png".
                    val path = getSaveImageDirectory(
                        "sign_image",
                        insuranceNo,
                        makeTime
                    ) + nextRecordTips.templateContent.imageType + "_" + nextRecordTips.templateContent.executeRole + ".png"
                    val bitmap: Bitmap? =
                        signView.convertStringToIcon(File(path))
                    sign_image.setImageBitmap(bitmap)
                    canNext = true
                    return
                }
                //如果是抄写之类的点击完成直接可点击下一个页面
                if (nextRecordTips.templateType == "12" && nextRecordTips.copyOk) {
                    val signView = statement_sign
                    val insuranceNo = intent.getStringExtra("insurance_no")

                    // Revisiting a completed copy node deletes the saved statement image directory
                    // for this policy number and makeTime.
                    signView.deleteDir(
                        getSaveImageDirectory(
                            "statement_image",
                            insuranceNo,
                            makeTime
                        )
                    )
                    templateType = "12"
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.copyOk
                    statement_layout_view.show()
                    canNext = true
                    return
                }

                //不可播放语音提示
                if (nextRecordTips.canPlayVoice == 0) {
                    canNext = true
                    play.visibility = View.GONE
                    pause.visibility = View.VISIBLE
                    nextRecordTips.isChecked = true
                    itemCompleted.isChecked = nextRecordTips.isChecked
                    nextRecordTips.speechOk = true
                    control_content.show()
                } else {
                    // The lambda runs once the tip has been played. It holds the type-specific
                    // setup for the node.
                    mViewModel.playTips(
                        nextRecordTips.templateContent.voiceContent,
                        nextRecordTips.templateContent.speechContent,
                        StartNextPageAction(nextRecordTips, this),
                        {
                            control_content.show()
                            nextRecordTips.speechOk = true
                            play.visibility = View.GONE
                            pause.visibility = View.VISIBLE
                            //施教工具语音识别
                            if (nextRecordTips.templateType == "2") {
                                retry.hide()
                                mViewModel.recognizeWithRecorder(intent.getStringExtra("insurance_no"), this)
                                text_layout.show()
                                progress_layout.show()
                                text_layout.setBackgroundResource(R.drawable.record_shape_sign)
                            } else if (nextRecordTips.templateType == "4") {//签字
                                templateType = "4"
                                expand.isClickable = false
                                remote_expand.isClickable = false
                                if (isRemote) {
                                    getRemoteSignature(nextRecordTips)
                                } else {
                                    getLocalSignature(
                                        nextRecordTips.templateContent.executeName,
                                        nextRecordTips
                                    )
                                }
                            } else if (nextRecordTips.templateType == "12") {//抄写
                                templateType = "12"
                                expand.isClickable = false
                                remote_expand.isClickable = false
                                if (isRemote) {
                                    getRemoteTranscriptionTips(nextRecordTips)
                                } else {
                                    getTranscriptionTips(nextRecordTips)
                                }
                            } else {
                                nextRecordTips.isChecked = true
                                itemCompleted.isChecked = nextRecordTips.isChecked
                                // Types "4" and "12" take the branches above, so in this branch
                                // only type "1" makes canNext true.
                                canNext = nextRecordTips.templateType == "1"
                                        || nextRecordTips.templateType == "4"
                                        || nextRecordTips.templateType == "12"

                                // Nodes flagged isAutoChoose advance on their own after 2 seconds.
                                // PDF ("3") and identity ("10") nodes are excluded because they
                                // wait for their own completion.
                                if (nextRecordTips.isAutoChoose == 1 && nextRecordTips.templateType != "3" && nextRecordTips.templateType != "10") {
                                    handler.postDelayed({
                                        startNextPage()
                                    }, DEFAULT_AUTO_SKIP_TIME)
                                }
                            }

                            if (nextRecordTips.templateType == "3") {//加载PDF
                                try {
                                    val clickUrl =
                                        getClickableHtml(nextRecordTips.templateContent.speechContent)
                                    val link = JSONObject(clickUrl)
                                    // getString throws if "url" is missing. The catch below then
                                    // skips showing the PDF.
                                    if (link.getString("url") != null && link.getString("url") != "") {
                                        tipsScroll.remove()
                                        web_layout.visibility = View.VISIBLE
                                        if (!isRemote) {
                                            setView(1, false)
                                        } else if (isRemote) {
                                            // The URL is forwarded over the websocket only when
                                            // the counterpart is not local ("本地").
                                            if (ownerWhere != "本地") {
                                                // The user and token parameters are joined with "&"
                                                // when the URL already has a query string, and with
                                                // "?" otherwise.
                                                if (link.getString("url").contains("?")) {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        link.getString("url") + "&fromUserId=" + "wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token",
                                                            ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere, ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                } else {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        link.getString("url") + "?fromUserId=" + "wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token",
                                                            ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere, ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                }
                                            }
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }

                            if (nextRecordTips.templateType == "10") {
                                id_ing_layout.show()
                                iv_camera_frame.show()
                                takePic()
                            } else {
                                id_ing_layout.remove()
                                iv_camera_frame.hide()
                            }
                            if (!nextRecordTips.templateContent.operationHint.isNullOrEmpty()) {
                                hint.text = "提示：" + nextRecordTips.templateContent.operationHint
                                hintLayout.show()
                            } else {
                                hintLayout.remove()
                            }
                            // This runs after the type-"10" branch above, so isHintBoxDisplay has
                            // the final say on the camera frame.
                            if (nextRecordTips.isHintBoxDisplay == 1) {
                                iv_camera_frame.show()
                            } else {
                                iv_camera_frame.remove()
                            }
                        },
                        this
                    )
                }
                iv_camera_frame.hide(nextRecordTips.templateType != "10")
                // The completed mark is cleared and locked until the new node reports its own
                // result.
                itemCompleted.isChecked = false
                itemCompleted.isClickable = false

                // The start time is taken from the chronometer text. It pairs with the endTime
                // written when this node is left.
                nextRecordTips.startTime = online_time.text.toString().getChronometerSeconds()

                tv_progress.text = "${mainPageIndex + 1}/${recordTipsItems.size}"

                progress_indicator.canvasCurrentIndex(mainPageIndex)
                titleTypeNum.text = "第 ${mainPageIndex + 1} 步"
                titleType.text =
                    nextRecordTips.templateDesc

                // A log entry records which step and titles the recording has reached.
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "当前节点：第 ${mainPageIndex + 1} 步，主标题：${nextRecordTips.templateDesc},子标题：${nextRecordTips.subTitle}"
                )
            }
        }

    }

    /**
     * Scores above 0.5 count as high and scores in (0.2, 0.5] as middle. Anything else, including
     * negatives and NaN (every comparison with NaN is false), gets the low result.
     */
    private fun makeScore(score: Float) {
        when {
            score > 0.5 -> {
                findViewById<ImageView>(R.id.iv_score_bg).setImageResource(R.mipmap.icon_height_scord)
                findViewById<TextView>(R.id.result_tips).text = this.getString(R.string.str_record_high_quality)
            }
            score > 0.2 && score <= 0.5 -> {
                findViewById<TextView>(R.id.result_tips).text = this.getString(R.string.str_record_middle_quality)
                findViewById<ImageView>(R.id.iv_score_bg).setImageResource(R.mipmap.icon_low_score)
            }
            else -> {
                findViewById<TextView>(R.id.result_tips).text = this.getString(R.string.str_record_low_quality)
                findViewById<ImageView>(R.id.iv_score_bg).setImageResource(R.mipmap.recoder_result_score_low)
            }
        }
    }

    /**
     * Does nothing unless isRemote. The inputs and the output share one base name, the MD5 of
     * insuranceNo followed by makeTime, told apart by the _v and _a suffixes.
     */
    private fun mergeVideoAudio() {
        if (isRemote) {
            var videoFile = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo${makeTime}") + "_v.4pm"
            )
            var audioFile = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo${makeTime}") + "_a.aac"
            )
            var newVideoFile = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")),
                MD5Utils.MD5("$insuranceNo${makeTime}") + ".4pm"
            )
            if (videoFile.exists() && audioFile.exists()) {
                showLoadingTextDialog(this.getString(R.string.str_mux_video), false)
                // This only catches failures while starting the thread. Errors inside
                // muxVideoAudio are caught there and come back as false.
                try {
                    GlobalScope.launch {
                        com.prinorix.vsrecorduat.ui.record.mergeVideoAudio()
                    }
                    // Muxing runs off the main thread, and the result is handed back to the main
                    // looper through muxHandler.
                    Thread {
                        "开始合并文件".print()
                        val merged = muxVideoAudio(videoFile.path, audioFile.path, newVideoFile.path)
                        val msg = Message.obtain()
                        // 1001 means the merge succeeded and 1002 means it failed; obj carries the
                        // merged output file either way.
                        msg.what = if (merged) MUX_FILE_SUCCESS else MUX_FILE_FAILED
                        msg.obj = newVideoFile
                        "视频文件合并结束 = $merged".print()
                        muxHandler.sendMessage(msg)
                    }.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    isBackstage = false
                    LiveEventBus.get<String>("updateFile").post(MD5Utils.MD5("$insuranceNo${makeTime}"))
                    finish()
                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "视频损坏无法处理")
                    Toast.makeText(this, "视频损坏无法处理", Toast.LENGTH_LONG).show()
                }
            }else{
                // If either input is missing, nothing is merged: the log is uploaded and the
                // screen closes.
                mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "无音视频文件")
                isBackstage = false
                LiveEventBus.get<String>("updateFile").post(MD5Utils.MD5("$insuranceNo${makeTime}"))
                finish()
            }
        }
    }

    /**
     * Returns true only if both tracks were written and the muxer was stopped. Any exception is
     * logged, uploaded and returned as false.
     */
    fun muxVideoAudio(videoFilePath: String, audioFilePath: String, outputFile: String): Boolean {
        try {
            // 打开视频文件
            val videoExtractor = MediaExtractor()
            videoExtractor.setDataSource(videoFilePath)

            // 打开音频文件
            val audioExtractor = MediaExtractor()
            audioExtractor.setDataSource(audioFilePath)

            // 创建媒体合成器
            val muxer = MediaMuxer(
                outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
            )
            // 选择视频轨道
            videoExtractor.selectTrack(0)
            // Only track 0 of each file is used, and addTrack must be called for both before
            // muxer.start().
            val videoFormat = videoExtractor.getTrackFormat(0)
            val videoTrack = muxer.addTrack(videoFormat)

            // 选择音频轨道
            audioExtractor.selectTrack(0)
            val audioFormat = audioExtractor.getTrackFormat(0)
            val audioTrack = muxer.addTrack(audioFormat)

            // 数据缓冲区和大小
            val videoBuffer = ByteBuffer.allocate(1024 * 1024)
            val audioBuffer = ByteBuffer.allocate(1024 * 1024)

            val videoInfo = MediaCodec.BufferInfo()
            val audioInfo = MediaCodec.BufferInfo()

            // 重置提取器
            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

            // 开始合成
            muxer.start()

            //写入视频帧
            var done = false
            while (!done) {
                // The sample lands at byte 100 of the buffer, so info.offset must equal the
                // readSampleData offset or the muxer reads the wrong bytes.
                videoInfo.offset = 100
                // readSampleData returns -1 once the track has no more samples, which ends the
                // loop.
                videoInfo.size = videoExtractor.readSampleData(videoBuffer, 100)
                if (videoInfo.size >= 0 && audioInfo.size >= 0) {
                    videoInfo.presentationTimeUs = videoExtractor.sampleTime
                    videoInfo.flags = videoExtractor.sampleFlags

                    muxer.writeSampleData(videoTrack, videoBuffer, videoInfo)

                    videoExtractor.advance()
                } else {
                    // Setting size back to 0 keeps the videoInfo.size >= 0 check in the audio loop
                    // true.
                    videoInfo.size = 0
                    done = true
                }
            }

            //写入音频帧
            var doneAudio = false
            while (!doneAudio) {
                audioInfo.offset = 100
                audioInfo.size = audioExtractor.readSampleData(audioBuffer, 100)
                if (videoInfo.size >= 0 && audioInfo.size >= 0) {
                    audioInfo.presentationTimeUs = audioExtractor.sampleTime
                    audioInfo.flags = audioExtractor.sampleFlags

                    muxer.writeSampleData(audioTrack, audioBuffer, audioInfo)

                    audioExtractor.advance()
                } else {
                    audioInfo.size = 0
                    doneAudio = true
                }
            }

            // 释放资源
            muxer.stop()
            // stop() above finishes the MP4 file; release must come after it.
            muxer.release()

            "Output: $outputFile".print()
            return true

        } catch (e: Exception) {
            "文件合并失败 = $e".print()
            e.printStackTrace()
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "message:${e.message},toString:$e")
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(batteryReceiver)
        unregisterReceiver(phoneReceiver)
        cameraManager.onPause()
        // helper is the only lateinit checked here, since it may never be assigned.
        if (this::helper.isInitialized) {
            helper.onDestroy()
        }
        fpsTest.stopFps()
        // A null token removes every pending callback and message on handler.
        handler.removeCallbacksAndMessages(null)
        faceCountHandler.removeCallbacks(faceCountRunnable)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Reads the intent extras, lays out local and remote role badges, stops if a recording file
     * already exists, then wires the event and location observers that drive recording.
     */
    override fun initView() {
        fpsTest = FpsMeter()
        fpsTest.startFps(this)
        initUserName()
        cityList = JSONArray()
        provinceList = JSONArray()
        mViewModel.startTimer()
        headsetReceiver = HeadsetChangeReceiver()
        batteryReceiver = BatteryChangeReceiver()
        phoneReceiver = PhoneStateReceiver()
        titleTypeNum.text = "第 1 步"
        // measure(0, 0) uses an unspecified spec of size 0, so the frame reports its natural size
        // before the first layout pass.
        iv_camera_frame.measure(0, 0)
        number = intent.getStringExtra("number")
        isRemote = intent.getBooleanExtra("remote", false)
        insuranceNo = intent.getStringExtra("insurance_no")
        makeTime = intent.getStringExtra("makeTime")
        haveLocation = intent.getStringExtra("haveLocation")
        //远程界面
        if (isRemote) {
            shareId = intent.getStringArrayListExtra("shareId")
            localTerminalNameList = intent.getStringArrayListExtra("localTerminalNameList")
            val dataRoteList = intent.getStringArrayListExtra("dataRote")
            // The "rote" extra must be a SerializableMap. If it is missing, the cast of null
            // throws, so remote mode cannot start without it.
            val rote = intent.extras?.get("rote") as SerializableMap
            val roteMap = rote.map
            local_role.visibility = View.VISIBLE

            // Each key names a role held on this device and shows its local badge. Unknown keys
            // are ignored.
            for (key in dataRoteList) {
                when (key) {
                    "owner" -> {
                        local_role_one.visibility = View.VISIBLE
                        local_role_one.text = "投"
                        remoteHomeScreen = 0
                        isOwnerScreen = false
                        ownerWhere = "本地"
                    }

                    "insured" -> {
                        local_role_two.visibility = View.VISIBLE
                        local_role_two.text = "被1"
                    }

                    "secondInsured" -> {
                        local_role_three.visibility = View.VISIBLE
                        local_role_three.text = "被2"
                    }

                    "thirdInsured" -> {
                        local_role_four.visibility = View.VISIBLE
                        local_role_four.text = "被3"
                    }
                }

            }
            // This runs after the dataRoteList loop, so a role listed in both ends up shown as
            // remote: its local badge is hidden and a remote badge shown instead. Keys here are
            // capitalised ("Owner") while dataRoteList uses lower case ("owner").
            roteMap.forEach { (key, _) ->
                when (key) {
                    "Owner" -> {
                        //投
                        local_role_one.visibility = View.GONE
                        // The last character of the value picks the remote slot: a value ending in
                        // "1" goes to the first remote column, anything else to the second. An
                        // empty value throws here, because substring(-1) is out of range.
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_one.visibility = View.VISIBLE
                            remote_two_role_one.visibility = View.GONE
                            remote_one_role_one.text = "投"
                        } else {
                            remote_two_role_one.visibility = View.VISIBLE
                            remote_one_role_one.visibility = View.GONE
                            remote_two_role_one.text = "投"
                        }
                        // Replaces the "本地" set for a local owner with the full remote value, so
                        // ownerWhere always reflects the last role source processed.
                        ownerWhere = roteMap[key]!!
                    }

                    "Insured" -> {
                        local_role_two.visibility = View.GONE
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_two.visibility = View.VISIBLE
                            remote_two_role_two.visibility = View.GONE
                            remote_one_role_two.text = "被1"
                        } else {
                            remote_two_role_two.visibility = View.VISIBLE
                            remote_one_role_two.visibility = View.GONE
                            remote_two_role_two.text = "被1"
                        }
                    }

                    "SecondInsured" -> {
                        local_role_three.visibility = View.GONE
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_three.visibility = View.VISIBLE
                            remote_two_role_three.visibility = View.GONE
                            remote_one_role_three.text = "被2"
                        } else {
                            remote_two_role_three.visibility = View.VISIBLE
                            remote_one_role_three.visibility = View.GONE
                            remote_two_role_three.text = "被2"
                        }
                    }

                    "ThirdInsured" -> {
                        local_role_four.visibility = View.GONE
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_four.visibility = View.VISIBLE
                            remote_two_role_four.visibility = View.GONE
                            remote_one_role_four.text = "被3"
                        } else {
                            remote_two_role_four.visibility = View.VISIBLE
                            remote_one_role_four.visibility = View.GONE
                            remote_two_role_four.text = "被3"
                        }
                    }

                }
            }
        } else {
            local_role.visibility = View.GONE
        }
        // role is fixed to "Agent". "pos" is added later once the local address resolves.
        locationBean.put("userName", userInfoBean.username)
        locationBean.put("account", userInfoBean.account)
        locationBean.put("role", "Agent")

        setView(0, true)
        val pathDir = getSaveDirectory(intent.getStringExtra("insurance_no"))
        // The file name is the MD5 of insuranceNo + makeTime plus ".4pm". If that file already
        // exists in the policy's save directory, the activity finishes instead of recording again.
        val name = MD5Utils.MD5(insuranceNo + makeTime) + ".4pm"
        if (File(pathDir, name).exists()) {
            finish()
        } else {
            // helper is only initialised for a local recording whose file is absent. In remote
            // mode, or after finish(), reading helper throws UninitializedPropertyAccessException.
            if (!isRemote) {
                helper = ScreenRecordHelper()
            }
        }
        mViewModel.init(this)
        // Keeps the display on for the whole recording so the screen capture is not interrupted by
        // sleep.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Needed for createScreenCaptureIntent in the mini_entered observer.
        manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The remote side shows the room number while waiting, while the local side shows a plain
        // loading dialog.
        if (isRemote) {
            showLoadingTextDialog("房间号：${intent.getStringExtra("room_id")}", true)
        } else {
            showLoadingDialog()
        }

        setLocation()
        itemCompleted.isClickable = false

        // Bound to this activity's lifecycle, so events posted after destruction are not delivered
        // here.
        LiveEventBus.get<Any>("mini_entered").observe(this) {
            setButtons()
            if (isRemote && haveLocation == "0") {

                itemLocation.visibility = View.GONE

                updateEditState(
                    1, "",
                    "", "",
                    "", runOnUiThread = true,
                    addItem = true,
                    isCurrent = true
                )
            }

            // Recording is triggered by the "mini_entered" event. Remote starts at once. Local
            // first asks for screen-capture consent, but only when not already recording and
            // insuranceNo has more than one character.
            if (isRemote && !isStartRecording) {
                requestRtcToken(it)
            } else {
                if (!isRemote && !isStartRecording && insuranceNo.toString().length > 1) {
                    recordStartPermissionLauncher.launch(
                        manager.createScreenCaptureIntent()
                    )
                }
            }
        }

        // The token is sent as the "x-ycore-rtc-token" header, and it.first is the party id passed
        // along with the room id to fetch that party's location.
        mViewModel.rtcTokenLiveData.observe(this) {
            //远程端返回的token
            val headers: HashMap<String, String> = HashMap()
            headers["x-ycore-rtc-token"] = it.second
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no"),
                "获取远程端x-ycore-rtc-token:${it.second}"
            )
            mViewModel.getMiniLocation(headers, it.first, intent.getStringExtra("room_id"))
        }
        //获取远程端地址 小程序端回调给APP的
        mViewModel.locationLiveData.observe(this) {
            // Both keys must be present and numeric. A missing key throws NullPointerException and
            // a non-numeric one NumberFormatException, ending this callback before any lookup.
            val lat = it.second["latitude"]
            val lng = it.second["longitude"]
            val latitude = lat!!.toDouble()
            val longitude = lng!!.toDouble()
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no"),
                "获取远程端经纬度,纬度:$latitude，经度:$longitude"
            )
            "小程序远程坐标： $lat $lng".print()
            //通过地理位置获取地址
            val geocoder = Geocoder(
                App.getContext(),
                Locale.getDefault()
            ) //获取地理编码器
            //从经纬度获取地理位置信息
            try {
                // Up to 3 candidates are requested and only the first is used. A null or empty
                // result, an IOException or an IllegalArgumentException all fall back to
                // getAddressResolution with true, the same flag the locationAddress observer below
                // treats as a remote result.
                val addressList = geocoder.getFromLocation(latitude, longitude, 3)
                if (addressList == null || addressList.isEmpty()) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "无法通过本地服务获取远端地理位置,通过中意获取"
                    )
                    mViewModel.getAddressResolution(latitude, longitude, true)
                    return@observe
                }
                val address = addressList[0]
                val country = address.countryName ?: ""
                val province = address.adminArea ?: ""
                val city = address.locality ?: ""
                val district = address.subLocality ?: ""

                // This is the first tier: province plus district is displayed. The next tier, used
                // for addresses without subLocality, shifts one level up and stores adminArea as
                // the city and countryName as the province.
                if (address.adminArea != null && address.subLocality != null) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过本地服务获取远端地理位置:${if (address.adminArea != null) address.adminArea else ""}${if (address.subLocality != null) address.subLocality else ""}"
                    )
                    // cityList and provinceList gain one entry per resolved party. The address
                    // check only runs once each holds at least two entries and isVideos is set.
                    cityList.put(address.locality)
                    provinceList.put(address.adminArea)
                    if (shareId.size == list.size) {
                        if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                            mViewModel.getCheckAddress(
                                intent.getStringExtra("insurance_no"),
                                cityList,
                                provinceList
                            )
                        }
                    }
                    // The last character of the party id picks the slot. A value ending in "1"
                    // uses remote_location with twoNameList; anything else uses remote_location1
                    // with threeNameList, matching the badge rule above.
                    if (it.first.substring(it.first.length - 1) == "1") {
                        // With haveLocation "0" the remote location views are hidden, but the text
                        // and AddLocation are still filled in.
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location.visibility = View.GONE
                            iv_remote_local.visibility = View.GONE
                        } else {

                            remote_location.visibility = View.VISIBLE
                            iv_remote_local.visibility = View.VISIBLE
                        }

                        remote_location.text =
                            "${if (address.adminArea != null) address.adminArea else ""}${if (address.subLocality != null) address.subLocality else ""}"
                        // The extra must be a SerializableMap. A missing one throws on this cast.
                        val map =
                            intent.extras?.get("twoNameList") as SerializableMap
                        AddLocation(map.map, country, province, city, district)
                    } else {
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location1.visibility = View.GONE
                            iv_remote_local1.visibility = View.GONE
                        } else {

                            remote_location1.visibility = View.VISIBLE
                            iv_remote_local1.visibility = View.VISIBLE
                        }

                        remote_location1.text =
                            "${if (address.adminArea != null) address.adminArea else ""}${if (address.subLocality != null) address.subLocality else ""}"
                        val map =
                            intent.extras?.get("threeNameList") as SerializableMap
                        AddLocation(map.map, country, province, city, district)
                    }
                } else if (address.adminArea != null && address.countryName != null) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过本地服务获取远端地理位置:${address.countryName}${address.adminArea}"
                    )
                    cityList.put(address.adminArea)
                    provinceList.put(address.countryName)
                    if (shareId.size == list.size) {
                        if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                            mViewModel.getCheckAddress(
                                intent.getStringExtra("insurance_no"),
                                cityList,
                                provinceList
                            )
                        }
                    }
                    if (it.first.substring(it.first.length - 1) == "1") {
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location.visibility = View.GONE
                            iv_remote_local.visibility = View.GONE
                        } else {

                            remote_location.visibility = View.VISIBLE
                            iv_remote_local.visibility = View.VISIBLE
                        }

                        remote_location.text = "${address.countryName}${address.adminArea}"
                        val map =
                            intent.extras?.get("twoNameList") as SerializableMap
                        AddLocation(map.map, country, province, city, district)
                    } else {
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location1.visibility = View.GONE
                            iv_remote_local1.visibility = View.GONE
                        } else {

                            remote_location1.visibility = View.VISIBLE
                            iv_remote_local1.visibility = View.VISIBLE
                        }

                        remote_location1.text = "${address.countryName}${address.adminArea}"
                        val map =
                            intent.extras?.get("threeNameList") as SerializableMap
                        AddLocation(map.map, country, province, city, district)
                    }
                } else {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "无法通过本地服务获取远端地理位置,通过中意获取"
                    )
                    mViewModel.getAddressResolution(latitude, longitude, true)
                }

            } catch (e: IOException) {
                e.printStackTrace()
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "无法通过本地服务获取远端地理位置,通过中意获取"
                )
                mViewModel.getAddressResolution(latitude, longitude, true)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "无法通过本地服务获取远端地理位置,通过中意获取"
                )
                mViewModel.getAddressResolution(latitude, longitude, true)
            }
        }

        mViewModel.locationAddress.observe(this) {
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no"),
                "通过中意接口：${it.first},${it.second}"
            )
            val addressComponent = it.second.addressComponent
            if (it.first) {
                // country_code_iso must be non-null once addressComponent exists, or this throws.
                // An empty code counts as a failed lookup and ends in the finishing dialog.
                if (addressComponent != null && addressComponent.country_code_iso!!.isNotEmpty()) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过中意接口获取远端地理位置${addressComponent.country}${addressComponent.province}${addressComponent.city}"
                    )
                    // Chinese addresses keep district detail. When province and city carry the
                    // same name, as in a municipality, city + district is shown instead of
                    // repeating the name. Other countries show country + province, and street
                    // stands in for district.
                    if (addressComponent.country_code_iso2 == "CN") {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        if (shareId.size == list.size) {
                            if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                                mViewModel.getCheckAddress(
                                    intent.getStringExtra("insurance_no"),
                                    cityList,
                                    provinceList
                                )
                            }
                        }

                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.district ?: ""
                        // locationId must be set and non-empty here. Its last character picks the
                        // remote slot the same way as in the Geocoder path.
                        if (locationId!!.substring(locationId!!.length - 1) == "1") {
                            //小程序端地理位置
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location.visibility = View.GONE
                                iv_remote_local.visibility = View.GONE

                            } else {
                                remote_location.visibility = View.VISIBLE
                                iv_remote_local.visibility = View.VISIBLE
                            }
                            if (addressComponent.province.equals(addressComponent.city)) {
                                remote_location.text = "${addressComponent.city}${addressComponent.district}"
                            } else {
                                remote_location.text = "${addressComponent.province}${addressComponent.city}"
                            }
                            val map =
                                intent.extras?.get("twoNameList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                        } else {
                            //小程序端地理位置
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location1.visibility = View.GONE
                                iv_remote_local1.visibility = View.GONE
                            } else {
                                remote_location1.visibility = View.VISIBLE
                                iv_remote_local1.visibility = View.VISIBLE
                            }
                            if (addressComponent.province.equals(addressComponent.city)) {
                                remote_location1.text = "${addressComponent.city}${addressComponent.district}"
                            } else {
                                remote_location1.text = "${addressComponent.province}${addressComponent.city}"
                            }
                            val map =
                                intent.extras?.get("threeNameList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                        }

                    } else {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        if (shareId.size == list.size) {
                            if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                                mViewModel.getCheckAddress(
                                    intent.getStringExtra("insurance_no"),
                                    cityList,
                                    provinceList
                                )
                            }
                        }

                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.street ?: ""
                        if (locationId!!.substring(locationId!!.length - 1) == "1") {
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location.visibility = View.GONE
                                iv_remote_local.visibility = View.GONE
                            } else {
                                remote_location.visibility = View.VISIBLE
                                iv_remote_local.visibility = View.VISIBLE
                            }
                            remote_location.text = "${addressComponent.country}${addressComponent.province}"
                            val map =
                                intent.extras?.get("twoNameList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                        } else {
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location1.visibility = View.GONE
                                iv_remote_local1.visibility = View.GONE
                            } else {
                                remote_location1.visibility = View.VISIBLE
                                iv_remote_local1.visibility = View.VISIBLE
                            }
                            remote_location1.text = "${addressComponent.country}${addressComponent.province}"
                            val map =
                                intent.extras?.get("threeNameList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                        }
                    }

                } else {
                    // Dismissing this dialog finishes the activity, so recording cannot continue
                    // without a remote location. showAllowingStateLoss lets it appear even after
                    // the activity state was saved.
                    OneButtonDialog({ finish() }, "无法获取远端地理位置，请重新授权，再次录制")
                        .showAllowingStateLoss(
                            supportFragmentManager,
                            ""
                        )
                }
            } else {
                if (addressComponent != null && addressComponent.country_code_iso!!.isNotEmpty()) {

                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过中意接口获取本地地理位置${addressComponent.country}${addressComponent.province}${addressComponent.city}"
                    )

                    if (addressComponent.country_code_iso2 == "CN") {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        // Hiding only affects the views. Text, pos and AddLocation are still
                        // filled so the location is recorded.
                        if (intent.getStringExtra("haveLocation") == "0") {
                            location.visibility = View.GONE
                            location_big.visibility = View.GONE
                            iv_local.visibility = View.GONE
                        }

                        if (addressComponent.province.equals(addressComponent.city)) {
                            location.text = "${addressComponent.city}${addressComponent.district}"
                            location_big.text = "${addressComponent.city}${addressComponent.district}"
                        } else {
                            location.text = "${addressComponent.province}${addressComponent.city}"
                            location_big.text = "${addressComponent.province}${addressComponent.city}"
                        }
                        // Every field is force-unwrapped, so a null country, province, city or
                        // town throws before anything is stored.
                        val pos = JSONObject()
                        pos.put("country", addressComponent.country!!)
                        pos.put("province", addressComponent.province!!)
                        pos.put("city", addressComponent.city!!)
                        pos.put("town", addressComponent.town!!)
                        // put replaces any earlier "pos", so only the latest local fix is kept in
                        // locationBean.
                        locationBean.put("pos", JSONArray().put(pos))
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insurance_no"),
                            "通过中意服务获取定位权限${JSONArray().put(pos)}"
                        )
                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.town ?: ""
                        // Only a local recording shows the confirm dialog, whose callback starts
                        // the screen recording, right after the local address resolves. Remote mode
                        // just records the address under oneNameList.
                        if (!isRemote) {
                            val map =
                                intent.extras?.get("locationList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                            ConfirmRecordingDialog(StartRecordAction1(this), "温馨提示")
                                .showAllowingStateLoss(supportFragmentManager, "")
                        } else {
                            val map =
                                intent.extras?.get("oneNameList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                        }

                    } else {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        if (intent.getStringExtra("haveLocation") == "0") {
                            location.visibility = View.GONE
                            location_big.visibility = View.GONE
                            iv_local.visibility = View.GONE
                        }
                        location.text =
                            "${addressComponent.country}${addressComponent.province}"
                        location_big.text =
                            "${addressComponent.country}${addressComponent.province}"
                        val pos = JSONObject()
                        pos.put("country", addressComponent.country!!)
                        pos.put("province", addressComponent.province!!)
                        // Outside China only country and province are kept. city and town are sent
                        // as empty strings.
                        pos.put("city", "")
                        pos.put("town", "")
                        locationBean.put("pos", JSONArray().put(pos))
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insurance_no"),
                            "通过中意服务获取定位权限${JSONArray().put(pos)}"
                        )
                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.street ?: ""
                        if (!isRemote) {
                            val map =
                                intent.extras?.get("locationList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                            ConfirmRecordingDialog(StartRecordAction2(this), "温馨提示")
                                .showAllowingStateLoss(supportFragmentManager, "")
                        } else {
                            val map =
                                intent.extras?.get("oneNameList") as SerializableMap
                            AddLocation(map.map, country, province, city, district)
                        }
                    }

                } else {
                    OneButtonDialog({ finish() }, "无法获取本地地理位置，请重新授权，再次录制")
                        .showAllowingStateLoss(
                            supportFragmentManager,
                            ""
                        )
                }
            }
        }
        // Only the local side loads the confirm-sheet signing info when "onStart" fires.
        LiveEventBus.get<Any>("onStart").observe(this) {
            if (!isRemote) {
                // Only the local side does this. `number` must be at least 26 characters: the
                // first 24 are passed as one value, and characters 24–25 are parsed as an Int. For
                // example, "…07" at the end gives 7. A shorter string throws
                // StringIndexOutOfBoundsException, and a non-digit pair throws
                // NumberFormatException.
                mViewModel.getConfirmSheetSignInfo(
                    insuranceNo,
                    number!!.substring(0, 24),
                    number!!.substring(24, 26).toInt()
                )
            } else {
                onScreenStateChanged(it)
            }
        }

    }

    /**
     * 收到token监听数据后请求rtc服务token
     */
    private fun requestRtcToken(o: Any) {
        // The token comes from the callback value's toString(). The two intent extras may be null
        // if they were not passed.
        mViewModel.getRtcToken(
                intent.getStringExtra("insurance_no"),
                intent.getStringExtra("mini_share_code"),
                o.toString())
    }

    /**
     * App前后台状态变化回调
     * @param o 是否处于前台
     */
    private fun onScreenStateChanged(o: Any) {
        // The callback value must be a Boolean, where true means the app is in the foreground. Any
        // other type throws ClassCastException.
        if (o as Boolean) {
            mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "App至于前台，小程序先进入,获取录屏权限")
            // Blocks the calling thread for 1.5 s after logging, so screen capture starts only
            // after the pause.
            Thread.sleep(1500)
            startScreenCapture()
            // Remote rendering starts only when the owner is not local. ownerWhere must be
            // assigned before this callback, or the lateinit access throws.
            if (ownerWhere != "本地") {
                startRemoteCustomRender(
                        ownerWhere,
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2))
            }

        } else {
            mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "小程序先进入,App处于后台中")
        }
    }

    /**
     * 小程序端进入后恢复上一步/下一步（远程时 initData 先把它们禁用）
     */
    private fun setButtons() {
        findViewById<ImageView>(R.id.next).isClickable = true
        findViewById<ImageView>(R.id.next).isEnabled = true
        findViewById<ImageView>(R.id.preNext).isClickable = true
    }

    /**
     * 远程第 type 方（oneNameList / twoNameList / threeNameList）的定位状态：把给出的地址记到其角色下
     */
    private fun updateEditState(
        type: Int, country: String, province: String, city: String, town: String,
        runOnUiThread: Boolean, addItem: Boolean, isCurrent: Boolean
    ) {
        val key = arrayOf("oneNameList", "twoNameList", "threeNameList")[type - 1]
        AddLocation((intent.extras?.get(key) as SerializableMap).map, country, province, city, town)
    }

    /**
     * 录屏授权：结果按 requestCode 1 交给 onActivityResult
     */
    private val recordStartPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(1, it.resultCode, it.data)
        }

    /**
     * 设置各角色的定位信息
     */

    fun AddLocation(map: Map<String, String>, country: String, province: String, city: String, town: String) {
        // Keys other than the four roles are ignored. Each matched role overwrites userName, role
        // and pos in its bean, and pos is always a one-element array. Every role receives the same
        // location, and all four beans must be assigned first.
        for (i in map.keys) {
            when (i) {
                "Owner" -> {
                    locationOwnerBean.put("userName", map[i])
                    locationOwnerBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationOwnerBean.put("pos",JSONArray().put(pos))
                }
                "Insured" -> {
                    locationInsuredBean.put("userName", map[i])
                    locationInsuredBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationInsuredBean.put("pos",JSONArray().put(pos))

                }
                "SecondInsured" -> {
                    locationSecondInsuredBean.put("userName", map[i])
                    locationSecondInsuredBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationSecondInsuredBean.put("pos",JSONArray().put(pos))
                }
                "ThirdInsured" -> {
                    locationThirdInsuredBean.put("userName", map[i])
                    locationThirdInsuredBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationThirdInsuredBean.put("pos",JSONArray().put(pos))
                }

            }
        }

    }

    /**
     * 切换远程/本地布局并重新启动相机
     */
    fun setView(type: Int, isClose: Boolean) {

        val viewOutline = Outline()
        // Width and height always come from previewView_finder, even in the branch that clips
        // previewViewFinder. Before the first layout pass both are 0, which gives a 0x0 rect.
        val layoutWidth: Int =
                findViewById<PreviewView>(R.id.previewView_finder).width
        val layoutHeight: Int =
                findViewById<PreviewView>(R.id.previewView_finder).height
        val rect: Rect = Rect(0,
                0,
                layoutWidth,
                layoutHeight)

        // Converts 10 dp to pixels. For example, at density 3.0 the radius is 30 px.
        val roundRadius = (10 * resources.displayMetrics.density)
        viewOutline.setRoundRect(rect, roundRadius)

        // The remote layout takes precedence, so type and isClose are ignored while isRemote is
        // true.
        if (isRemote) {

            findViewById<LinearLayout>(R.id.leftLayout).show()
            findViewById<TextView>(R.id.current_time).show()
            findViewById<LinearLayout>(R.id.remoteLayout).show()
            findViewById<RelativeLayout>(R.id.localLargeLayout).remove()
            findViewById<TextView>(R.id.currentTime).remove()
            findViewById<TextView>(R.id.location_big).remove()
            findViewById<TextView>(R.id.online_num_big).remove()
            // The unmanned placeholder appears whenever there are not exactly two share ids,
            // including zero or three.
            if (shareId.size != 2) {
                findViewById<RelativeLayout>(R.id.remote_two_unmanned).visibility =
                        View.VISIBLE

            }

            findViewById<RelativeLayout>(R.id.video_record_tips_layout).remove()
            val viewOutlineProvider = findViewById<PreviewView>(R.id.previewView_finder).outlineProvider

            viewOutlineProvider.getOutline(findViewById<PreviewView>(R.id.previewView_finder), viewOutline)

            findViewById<PreviewView>(R.id.previewView_finder).outlineProvider = viewOutlineProvider
            findViewById<PreviewView>(R.id.previewView_finder).clipToOutline = true

            // Every call builds a new CameraManager and replaces the field. The previous instance
            // is not released here.
            cameraManager = CameraManager(
                    this,
                    findViewById<PreviewView>(R.id.previewView_finder),
                    this,
                    findViewById<GraphicOverlay>(R.id.graphicOverlay_finder)
            )
            cameraManager.isCameraSelectorOption(isCameraSelectorOption)
            cameraManager.startCamera()
        } else {
            // isClose switches to the large local layout, which uses previewViewFinder and
            // graphicOverlayFinder. type 1, 2 or 3 picks the panel to toggle, and any other value
            // changes only the shared views.
            if (isClose) {
                when (type) {
                    1 -> {
                        findViewById<TipsScrollView>(R.id.tipsScroll).show()
                    }
                    2 -> {
                        findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.statement_layout).remove()
                    }
                }
                findViewById<LinearLayout>(R.id.leftLayout).remove()
                findViewById<TextView>(R.id.current_time).remove()
                findViewById<RelativeLayout>(R.id.localLargeLayout).show()

                // The location label stays hidden only when the extra is exactly "0". A missing
                // extra (null) still shows it.
                if (getIntent().getStringExtra("haveLocation") != "0") {
                    findViewById<TextView>(R.id.location_big).show()
                }
                findViewById<TextView>(R.id.currentTime).show()

                findViewById<TextView>(R.id.online_num_big).show()
                findViewById<RelativeLayout>(R.id.video_record_tips_layout).remove()
                // Padding values are raw pixels, not dp.
                findViewById<RelativeLayout>(R.id.rightLayout).setPadding(50, 0, 20, 0)
                val viewOutlineProvider = findViewById<PreviewView>(R.id.previewViewFinder).outlineProvider

                viewOutlineProvider.getOutline(findViewById<PreviewView>(R.id.previewViewFinder), viewOutline)

                findViewById<PreviewView>(R.id.previewViewFinder).outlineProvider = viewOutlineProvider
                findViewById<PreviewView>(R.id.previewViewFinder).clipToOutline = true

                cameraManager = CameraManager(
                        this,
                        findViewById<PreviewView>(R.id.previewViewFinder),
                        this,
                        findViewById<GraphicOverlay>(R.id.graphicOverlayFinder)
                )
                cameraManager.isCameraSelectorOption(isCameraSelectorOption)
                cameraManager.startCamera()
            } else {
                when (type) {
                    1 -> {
                        findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                        findViewById<RelativeLayout>(R.id.web_layout).show()
                    }
                    2 -> {
                        findViewById<RelativeLayout>(R.id.singViewLayout).show()
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.statement_layout).show()
                    }
                }

                findViewById<LinearLayout>(R.id.leftLayout).show()
                findViewById<TextView>(R.id.current_time).show()
                findViewById<RelativeLayout>(R.id.localLargeLayout).remove()
                findViewById<TextView>(R.id.currentTime).remove()
                findViewById<TextView>(R.id.location_big).remove()
                findViewById<TextView>(R.id.online_num_big).remove()
                findViewById<RelativeLayout>(R.id.video_record_tips_layout).show()
                findViewById<RelativeLayout>(R.id.rightLayout).setPadding(0, 0, 0, 0)

                val viewOutlineProvider = findViewById<PreviewView>(R.id.previewView_finder).outlineProvider

                viewOutlineProvider.getOutline(findViewById<PreviewView>(R.id.previewView_finder), viewOutline)

                findViewById<PreviewView>(R.id.previewView_finder).outlineProvider = viewOutlineProvider
                findViewById<PreviewView>(R.id.previewView_finder).clipToOutline = true
                cameraManager = CameraManager(
                        this,
                        findViewById<PreviewView>(R.id.previewView_finder),
                        this,
                        findViewById<GraphicOverlay>(R.id.graphicOverlay_finder)
                )
                cameraManager.isCameraSelectorOption(isCameraSelectorOption)
                cameraManager.startCamera()
                // Runs on the main thread 500 ms after startCamera. It reads the cameraManager
                // field when it fires, so if setView is called again within that window,
                // openCamera acts on the newer instance.
                handler.postDelayed(Runnable {
                    cameraManager.openCamera(
                            findViewById<ImageView>(R.id.video_view),
                            this@VideoRecordActivity,
                            true)

                }, 500)

            }

        }

    }

    @Throws(JSONException::class)
    private fun initUserName(){
        val riskParam = DataPoolUtils.getRiskParam()
        if (TextUtils.isEmpty(riskParam)){
            return
        }
        // riskParam is a JSON array of {"key","value"} objects. A null or empty string returns
        // early and leaves both names empty. An element without "key" or "value" makes getString
        // throw JSONException, and a non-object element fails the cast.
        val array = JSONArray(riskParam)
        val size = array.length()
        if (size > 0) {
            for (i in 0 until size) {
                val param = array[i] as JSONObject
                if (param.getString("key") == "appntName") {
                    userName = param.getString("value")
                }
                if (param.getString("key") == "appntIdNo") {
                    userIDCard = param.getString("value")
                }
                // Stops only once both values are non-empty. A later duplicate key seen before
                // that point overwrites the earlier value.
                if (userName.isNotEmpty() && userIDCard.isNotEmpty()){
                    break
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "手动左滑")
                val recordDialog = DoubleButtonDialog(
                    {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "手动左滑强退")
                        if (!isRemote){
                            if (::recordTipsItems.isInitialized){
                                ScoreHelper.clearChildIndexList();
                                cameraManager.onPause()
                                helper.onDestroy()
                                isBackstage = false
                                // The tip results are saved twice: once in DataStore under
                                // "final_<number>", and once as
                                // "<directory><number>_result_tips.json" with a trailing newline.
                                val tipsResults: List<TipsRecordResult> =
                                DataPoolUtils.constructorTipsResult(recordTipsItems)
                                DataStore.putString(
                                    "final_$number",
                                    Gson().toJson(tipsResults)
                                )
                                val directory = getSaveDirectory(intent.getStringExtra("insurance_no"))
                                val result = File("$directory${number}_result_tips.json")
                                FileUtils.writeStringToFile(
                                    result,
                                    Gson().toJson(tipsResults) + "\n",
                                    "UTF-8"
                                )
                                DataStore.putString(
                                    "record_type_${number}",
                                    if (isRemote) "remote" else "local"
                                )
                                // Listeners of "updateFile" get the MD5 of insuranceNo followed by
                                // makeTime. A null in either becomes the text "null" in the hashed
                                // string.
                                LiveEventBus.get<String>("updateFile").post(MD5Utils.MD5("${insuranceNo}$makeTime"))
                                finish()
                            }else{
                                isBackstage = false
                                LiveEventBus.get<String>("updateFile").post(MD5Utils.MD5("${insuranceNo}$makeTime"))
                                finish()
                            }
                        }else{
                            // The remote path does not call finish here. It leaves the room and
                            // closes the socket with code 1000, the WebSocket normal-closure code.
                            exitRoom();
                            ScoreHelper.clearChildIndexList();
                            cameraManager.onPause()
                            isBackstage = false
                            websocket.close(1000, "退出远程双录")
                            webSocketIsClosed = true
                        }
                    },
                    {},
                    getString(R.string.str_exit_record_confirm_keydowm)
                )
                recordDialog.showAllowingStateLoss(supportFragmentManager, "")
                // Returning true consumes the back press, so the activity stays open unless the
                // dialog's confirm action ends it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun exceptionFinish(){
        LiveEventBus.get<String>("updateFile").post(MD5Utils.MD5("${insuranceNo}$makeTime"))
        // Requires websocket to be assigned when isRemote is true, and helper when it is false. An
        // unassigned lateinit throws UninitializedPropertyAccessException.
        if (isRemote){
            websocket.close(1000, "退出远程双录")
            webSocketIsClosed = true
        }else{
            helper.onDestroy()
        }
        isBackstage = false;
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the screen-capture consent. Any other request code, a cancel, or
        // missing data all take the else branch and close the activity.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "同意录制权限")
            helper.onActivityResult(requestCode, resultCode, data)
            mViewModel.getRecordTips()
            // Setting base to the current elapsedRealtime makes the timer show zero at the moment
            // recording is allowed.
            findViewById<Chronometer>(R.id.online_time).base = SystemClock.elapsedRealtime()
            findViewById<Chronometer>(R.id.online_time).start()
        } else {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "拒绝录制权限")
            isBackstage = false
            // Drops pending handler posts so none of them run after finish.
            handler.removeCallbacksAndMessages(null)
            finish()
        }

    }

    private fun setLocation() {
        PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "获取定位权限")
                    isLocation = true;
                    //获取定位
                    LocationUtils.getInstance(this).setAddressCallback(object :
                        LocationUtils.AddressCallback by LocationAddressCallback(this) {
                        override fun aMapCallbackListener(address: LocationBean?) {
                            // Coordinates are stored only for a non-null address. Errors are
                            // ignored, so AppUtils keeps whatever latitude and longitude it held
                            // before.
                            address?.let {
                                AppUtils.setLatitude(it.latitude)
                                AppUtils.setLongitude(it.longitude)
                            }
                        }

                        override fun aMapCallbackError(error: String?) {
                            // 忽略定位错误
                        }
                    })
                } else {
                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "未获取定位权限")
                    // Location permission is not requested again here. The button only opens this
                    // app's system settings page.
                    val accreditDialog = OneButtonDialog({
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "去授权")
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    }, "无法获取定位权限，需要授权才能进行双录")
                    accreditDialog.showAllowingStateLoss(supportFragmentManager, "")
                }
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results can arrive before helper is assigned, so forwarding to it is skipped
        // in that case.
        if (::helper.isInitialized) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * 回到指定页面
     * @param pair 主副标题 index
     */
    private fun skipSelectNode(pair: Pair<Int, Int>) {
        val pageIndex = ScoreHelper.getIndexList()[ScoreHelper.getChildIndexMap()[pair]!!]
        mainPageIndex = pageIndex.first
        subPageIndex = pageIndex.second
        findViewById<TextView>(R.id.online_num).show()
        findViewById<TextView>(R.id.remote_online_num).show()
        findViewById<TextView>(R.id.remote_online_num1).show()
        setTextLayoutDefault()

        canNext = false
        findViewById<ImageView>(R.id.expand).isClickable = true
        findViewById<ImageView>(R.id.remote_expand).isClickable = true
        val currentTipsInfo = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
        currentTipsInfo.faceOk = false
        currentTipsInfo.voiceOk = false
        currentTipsInfo.signOk = false
        currentTipsInfo.copyOk = false
        currentTipsInfo.intelBuckleScore = "0"
        //记录当前页面的开始时间
        currentTipsInfo.startTime =
            findViewById<Chronometer>(R.id.online_time).text.toString().getChronometerSeconds()
        findViewById<TextView>(R.id.titleContent).text = "[更正]  ${currentTipsInfo.subTitle}"
        findViewById<TextView>(R.id.titleType).text = currentTipsInfo.templateDesc
        if (!(currentTipsInfo.templateContent.speechContent == null || currentTipsInfo.templateContent.speechContent == "")) {
            findViewById<HtmlTextView>(R.id.tipsContent).setLinkTextColor(Color.BLUE)
            findViewById<HtmlTextView>(R.id.tipsContent).setHtml(currentTipsInfo.templateContent.speechContent)

        }
        findViewById<TextView>(R.id.tv_progress).show()
        if (findViewById<CheckBox>(R.id.control_content).isChecked) {
            findViewById<CheckBox>(R.id.control_content).isChecked = false
            findViewById<CheckBox>(R.id.control_content).text = "收起"
        }
        if (currentTipsInfo.templateType == "4") {
            findViewById<SignView>(R.id.singView).deleteToFile(
                getSaveImageDirectory(
                    "sign_image",
                    intent.getStringExtra("insurance_no"),
                    makeTime
                ) + currentTipsInfo.templateContent.imageType + "_" + currentTipsInfo.templateContent.executeRole + ".png"
            )
        }
        if (currentTipsInfo.templateType == "12") {
            findViewById<SignView>(R.id.statement_sign).deleteDir(
                getSaveImageDirectory(
                    "statement_image",
                    intent.getStringExtra("insurance_no"),
                    makeTime
                )
            )
            findViewById<SignView>(R.id.statement_sign).deleteToFile(
                getSaveImageDirectory(
                    "sign_image",
                    intent.getStringExtra("insurance_no"),
                    makeTime
                ) + currentTipsInfo.templateContent.imageType + "_" + currentTipsInfo.templateContent.executeName + ".png"
            )
        }
        currentTipsInfo.faceLocation.localFace = 0
        currentTipsInfo.faceLocation.oneDistalFace = 0
        currentTipsInfo.faceLocation.twoDistalFace = 0
        if (currentTipsInfo.canPlayVoice == 0) {
            canNext = true
            findViewById<GifImageView>(R.id.play).visibility = View.GONE
            findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.itemCompleted).isChecked = true
            currentTipsInfo.isChecked = true
            currentTipsInfo.speechOk = true
            findViewById<CheckBox>(R.id.control_content).show()
        } else {
            mViewModel.playTips(
                currentTipsInfo.templateContent.voiceContent,
                currentTipsInfo.templateContent.speechContent,
                {
                    findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.pause).visibility = View.GONE
                    findViewById<CheckBox>(R.id.control_content).remove()
                    currentTipsInfo.signOk = false
                    currentTipsInfo.copyOk = false
                    currentTipsInfo.speechOk = false
                    currentTipsInfo.voiceOk = false
                    currentTipsInfo.pdfViewOk = false
                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = false
                    currentTipsInfo.isChecked = false
                    canNext = false
                    currentTipsInfo.intelBuckleScore = "0"
                    findViewById<LinearLayout>(R.id.text_layout).remove()
                    findViewById<LinearLayout>(R.id.progress_layout).remove()
                    findViewById<LinearLayout>(R.id.voice_layout).remove()
                    if (currentTipsInfo.templateType == "3") {
                        try {
                            val speechContent = currentTipsInfo.templateContent.speechContent
                            val linkJson = getClickableHtml(speechContent)
                            showWebView(linkJson)
                            findViewById<TipsScrollView>(R.id.tipsScroll).show()
                            findViewById<RelativeLayout>(R.id.web_layout).visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
                {
                    findViewById<CheckBox>(R.id.control_content).show()
                    findViewById<GifImageView>(R.id.play).visibility = View.GONE
                    findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                    currentTipsInfo.speechOk = true
                    if (currentTipsInfo.templateType == "2") {
                        findViewById<ImageView>(R.id.retry).hide()
                        mViewModel.recognizeWithRecorder(
                            intent.getStringExtra("insurance_no"),
                            this@VideoRecordActivity
                        )
                        findViewById<LinearLayout>(R.id.text_layout).show()
                        findViewById<LinearLayout>(R.id.progress_layout).show()
                        findViewById<LinearLayout>(R.id.text_layout).setBackgroundResource(R.drawable.record_shape_sign)
                        findViewById<LinearLayout>(R.id.hintLayout).remove()
                        findViewById<ImageView>(R.id.iv_camera_frame).remove()
                    } else if (currentTipsInfo.templateType == "4") {
                        templateType = "4"
                        findViewById<ImageView>(R.id.expand).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        findViewById<SignView>(R.id.singView).clear()
                        DataStore.putBool("isCorrections", true)
                        if (isRemote) {
                            findViewById<TextView>(R.id.eliminate).remove()
                            findViewById<TextView>(R.id.complete).remove()
                            findViewById<TextView>(R.id.signingRetry_sing).show()
                            getRemoteSignature(currentTipsInfo)
                        } else {
                            findViewById<TextView>(R.id.eliminate).show()
                            findViewById<TextView>(R.id.complete).show()
                            findViewById<TextView>(R.id.signingRetry_sing).remove()
                            getLocalSignature(
                                currentTipsInfo.templateContent.executeName, currentTipsInfo
                            )
                        }
                    } else if (currentTipsInfo.templateType == "12") {
                        templateType = "12"
                        findViewById<ImageView>(R.id.expand).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).isClickable = false
                        DataStore.putBool("isCorrections", true)
                        transcriptionMark = 0
                        findViewById<RelativeLayout>(R.id.statement_layout_view).remove()
                        findViewById<LinearLayout>(R.id.statement_layout).show()
                        findViewById<RecyclerView>(R.id.statement_list).remove()
                        if (isRemote) {
                            getRemoteTranscriptionTips(currentTipsInfo)
                        } else {
                            getTranscriptionTips(currentTipsInfo)
                        }
                    } else {
                        currentTipsInfo.isChecked = true
                        findViewById<CheckBox>(R.id.itemCompleted).isChecked = true
                        canNext =
                            currentTipsInfo.templateType == "1" || currentTipsInfo.templateType == "4" || currentTipsInfo.templateType == "12"
                        if (currentTipsInfo.isAutoChoose == 1 && currentTipsInfo.templateType != "3" && currentTipsInfo.templateType != "10") {
                            handler.postDelayed({
                                startNextPage()
                            }, DEFAULT_AUTO_SKIP_TIME)
                        }
                    }

                    if (currentTipsInfo.templateType == "10") {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).show()
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                        takePic()
                    } else {
                        findViewById<RelativeLayout>(R.id.id_ing_layout).remove()
                        findViewById<ImageView>(R.id.iv_camera_frame).hide()
                    }
                    if (currentTipsInfo.templateType == "3") {
                        try {
                            val speechContent = currentTipsInfo.templateContent.speechContent
                            val linkJson = getClickableHtml(speechContent)
                            val jsonObj = JSONObject(linkJson)
                            if (jsonObj.getString("url") != null) {
                                if (!jsonObj.getString("url").equals("")) {
                                    findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                                    findViewById<RelativeLayout>(R.id.web_layout).visibility = View.VISIBLE
                                    if (!isRemote) {
                                        setView(1, false)
                                    } else {
                                        if (isRemote) {
                                            if (ownerWhere != "本地") {
                                                val url = jsonObj.getString("url")
                                                if (url.contains("?")) {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        jsonObj.getString("url") + "&fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token", ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,
                                                        ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                } else {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        jsonObj.getString("url") + "?fromUserId=wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token", ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere,
                                                        ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    //设置操作提示
                    if (currentTipsInfo.templateContent.operationHint.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.hintLayout).remove()
                    } else {
                        findViewById<TextView>(R.id.hint).text = "提示：" + currentTipsInfo.templateContent.operationHint
                        findViewById<LinearLayout>(R.id.hintLayout).show()
                    }
                    //设置人脸识别框
                    if (currentTipsInfo.isHintBoxDisplay == 1) {
                        findViewById<ImageView>(R.id.iv_camera_frame).show()
                    } else {
                        findViewById<ImageView>(R.id.iv_camera_frame).remove()
                    }
                }, this
            )
        }
        findViewById<CheckBox>(R.id.itemCompleted).isChecked = false
        findViewById<CheckBox>(R.id.itemCompleted).isClickable = false
        findViewById<ImageView>(R.id.next).setImageResource(R.mipmap.right)
        findViewById<TextView>(R.id.tv_progress).text = "${mainPageIndex + 1}/${recordTipsItems.size}"
        findViewById<ProgressIndicator>(R.id.progress_indicator).canvasCurrentIndex(mainPageIndex)
        findViewById<TextView>(R.id.titleTypeNum).text = "第 ${mainPageIndex + 1} 步"
        videoRecordCompleted = true
        findViewById<ScrollView>(R.id.score_list_layout).remove()
        findViewById<RelativeLayout>(R.id.content_layout2).show()
        mViewModel.getUploadLog(
            intent.getStringExtra("insurance_no"),
            "更正节点，主：" + currentTipsInfo.templateDesc + ",子：" + currentTipsInfo.subTitle + ",第${mainPageIndex + 1}步"
        )
    }

    private fun speechRecognitionRefresh() {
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
            cameraManager.takePhoto(IdCheckAction(this))
        }, 3000)
    }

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

        val roomParams = JSONObject()
        roomParams.put("insuranceNo", intent.getStringExtra("insurance_no"))  //保单号
        roomParams.put("roomID", mRoomId.toInt())
        roomParams.put("userId", mUserId)
        roomParams.put("sdkAppId", GenerateTestUserSig.getSDKAppID())
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), "小程序房间参数：$roomParams")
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
        val uuid = Random.nextLong(100000, 999999).toString()
        // The room id and user id are joined with no separator. For example, room "123" and user
        // 45 give a path ending in "12345".
        request =
            Request.Builder().url("wss://video.example/vcs/api/websocket/auth/" + mRoomId + userInfoBean.id)
                .addHeader("x-ycore-auth-user-token",
                    DataStore.getString("x-ycore-auth-user-token", "")).addHeader("x-account",
                userInfoBean.account!!).addHeader("x-uuid", uuid).build()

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
                                val dialog = DoubleButtonDialog(NextStepLogAction(this), EnterRoomNoOpAction)
                                dialog.showAllowingStateLoss(supportFragmentManager, "")
                            } else {
                                if (findViewById<ScrollView>(R.id.score_list_layout).visibility == View.VISIBLE) {
                                    // This is the last page, since the score list is showing. The
                                    // room is exited and the camera paused before the remote
                                    // socket is closed.
                                    ExitRoomAction1(this)()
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
                            speechRecognitionRefresh()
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
                                        val scoreAdapter = ScoreAdapter(R.layout.activity_video_score_item,
                                            list)
                                        val staggeredGridLayoutManager =
                                            StaggeredGridLayoutManager(8,
                                                StaggeredGridLayoutManager.VERTICAL)
                                        findViewById<RecyclerView>(R.id.statement_list).layoutManager =
                                            staggeredGridLayoutManager
                                        findViewById<RecyclerView>(R.id.statement_list).adapter =
                                            scoreAdapter
                                        scoreAdapter.notifyDataSetChanged()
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
                                val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
                                                        tipsBean.copyOk = false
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
                                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].copyOk =
                                                    true
                                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked =
                                                    true
                                                findViewById<CheckBox>(R.id.itemCompleted).isChecked =
                                                    recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked
                                                findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                                if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].isAutoChoose == 1) {
                                                    handler.postDelayed({
                                                        startNextPage()
                                                    }, DEFAULT_AUTO_SKIP_TIME)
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
                                val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
                                    tipsBean.signOk = true
                                    tipsBean.isChecked = true
                                    findViewById<CheckBox>(R.id.itemCompleted).isChecked = true
                                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),
                                        pictureFileName + "保存了远程签字")
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    // Auto-advance waits 2000 ms on the main-looper handler so the
                                    // saved signature stays on screen first.
                                    if (tipsBean.isAutoChoose == 1) {
                                        handler.postDelayed({
                                            startNextPage()
                                        }, DEFAULT_AUTO_SKIP_TIME)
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
                                    transcriptionMark = jsonObject?.getInteger("count")!!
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
                                        recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
                                                            tipsBean.copyOk = false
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
                            statementForward()
                        }
                    }
                    "risk_auto" -> {
                        //自动完成风险提示语
                        runOnUiThread {
                            statementAuto()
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
                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked =
                                    true
                                recordTipsItems[mainPageIndex].tipsList[subPageIndex].pdfViewOk =
                                    true
                                findViewById<CheckBox>(R.id.itemCompleted).isChecked =
                                    recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked
                                // This page advances at once, unlike the signature and copy saves,
                                // which wait 2000 ms.
                                if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].isAutoChoose == 1) {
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
                                val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
                findViewById<TipsScrollView>(R.id.tipsScroll).post(EnterRoomSecondNoOpAction)
            }
        }
        val onOpen: (Response) -> Unit = {
            print("原端端身份联通成功")
            WebSocketOpenedLogger(it)
        }
        val onReceive: () -> Unit = {
            print("接收远端消息")
        }
        val onClosed: () -> Unit = EnterRoomStopNoOpAction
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
        listener.register(onOpen, command, onReceive, onClosed, onFailure)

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

    /**
     * 抄写退一个字（远程 risk_forward 与本地“上一字”）
     */
    private fun statementForward() {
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
                val scoreAdapter = ScoreAdapter(R.layout.activity_video_score_item,
                    list)
                val staggeredGridLayoutManager =
                    StaggeredGridLayoutManager(8,
                        StaggeredGridLayoutManager.VERTICAL)
                findViewById<RecyclerView>(R.id.statement_list).layoutManager =
                    staggeredGridLayoutManager
                findViewById<RecyclerView>(R.id.statement_list).adapter =
                    scoreAdapter
                scoreAdapter.notifyDataSetChanged()
            }
            findViewById<SignView>(R.id.statement_sign).onClear(false)
        } else {
            Toast.makeText(this@VideoRecordActivity,
                "已经是第一个字了哦！",
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 抄写自动完成（远程 risk_auto 与本地“自动完成”）
     */
    private fun statementAuto() {
        findViewById<SignView>(R.id.statement_sign).clear()
        findViewById<RelativeLayout>(R.id.statement_view).remove()
        findViewById<LinearLayout>(R.id.statement_layout).remove()
        findViewById<RelativeLayout>(R.id.signingRetry_statement).remove()
        findViewById<RelativeLayout>(R.id.statement_layout_view).show()
        findViewById<ImageView>(R.id.statement_image).show()
        findViewById<TextView>(R.id.statement_text).remove()
        findViewById<ImageView>(R.id.expand).isClickable = true
        findViewById<ImageView>(R.id.remote_expand).isClickable = true
        val tipsBean = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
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
        recordTipsItems[mainPageIndex].tipsList[subPageIndex].copyOk = true
        recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked = true
        findViewById<CheckBox>(R.id.itemCompleted).isChecked =
            recordTipsItems[mainPageIndex].tipsList[subPageIndex].isChecked
        canNext = true
        mViewModel.getUploadLog(intent.getStringExtra("insurance_no"),
            pictureFileName + "保存了远程抄写")
        if (recordTipsItems[mainPageIndex].tipsList[subPageIndex].isAutoChoose == 1) {
            handler.postDelayed({
                startNextPage()
            }, DEFAULT_AUTO_SKIP_TIME)
        }
    }

    inner class MuxHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                print("收到文件合并发送的 handler消息 = ${msg.what}")
                // Only what 1001 counts as a successful audio/video merge; every other value takes
                // the failure branch below.
                if (msg.what == MUX_FILE_SUCCESS) {
                    if (::recordTipsItems.isInitialized) {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!, "远程录制，音视频合并成功" )
                        // Tip results are saved twice, in DataStore under "final_<number>" and as
                        // a JSON file with a trailing newline, and only when tips were loaded.
                        val consistentTipsResult = DataPoolUtils.constructorTipsResult(recordTipsItems)
                        DataStore.putString("final_$number", Gson().toJson(consistentTipsResult))
                        val tipsFile = getSaveDirectory(intent.getStringExtra("insurance_no")!!) + number.toString() + "_result_tips.json"
                        FileUtils.writeStringToFile(
                            File(tipsFile),
                            "${Gson().toJson(consistentTipsResult)}\n",
                            "UTF-8"
                        )
                        DataStore.putString("record_type_${number}",
                            if (isRemote) "remote" else "local")
                        LiveEventBus.get<String>("updateFile")
                            .post(MD5Utils.MD5(insuranceNo + makeTime))
                        dismissTextDialog()
                        // Cleared before finish() so onStop does not log this as background
                        // recording.
                        isBackstage = false
                        finish()
                    } else {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!, "远程录制，音视频合并成功" )
                        DataStore.putString("record_type_${number}",
                            if (isRemote) "remote" else "local")
                        LiveEventBus.get<String>("updateFile")
                            .post(MD5Utils.MD5(insuranceNo + makeTime))
                        dismissTextDialog()
                        isBackstage = false
                        finish()
                    }

                } else {
                    dismissTextDialog()
                    // Failure posts on "update_File", a different key from the success branch's
                    // "updateFile".
                    LiveEventBus.get<String>("update_File")
                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                    isBackstage = false

                    // Removes the ".4pm" file that matches this key after a failed merge.
                    FileUtil.deleteSingleFile("${getSaveDirectory(intent.getStringExtra("insurance_no")!!)}${MD5Utils.MD5(insuranceNo + makeTime)}.4pm")
                    mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!, "远程录制，音视频合并失败" )
                    finish()
                }
            }
        }
    }

    private fun startScreenCapture() {
        screenCapture()
    }

    private fun screenCapture() {
        val encParams = TRTCCloudDef.TRTCVideoEncParam()
        // Fixed at 1280x720 landscape and 15 fps. Since enableAdjustRes is false, the encoder may
        // drop bitrate from 3000 to no lower than 1500, but it keeps the resolution.
        encParams.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
        encParams.videoFps = 15
        encParams.enableAdjustRes = false
        encParams.videoBitrate = 3000
        encParams.minVideoBitrate = 1500

        val params = TRTCCloudDef.TRTCScreenShareParams()

        mTRTCCloud!!.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, encParams, params)
    }

    private fun stopScreenCapture() {
        mTRTCCloud!!.stopScreenCapture()
    }

    private fun startRemoteCustomRender(userId: String?, txCloudVideoView: TXCloudVideoView) {
        customRender = CustomFrameRender(userId, 0)
        val textureView = TextureView(txCloudVideoView.context)
        // The TextureView must be attached to the view before the render listener starts sending
        // frames to it.
        txCloudVideoView.addVideoView(textureView)
        // pixel format 1, buffer type 2
        mTRTCCloud!!.setRemoteVideoRenderListener(
            userId, 1,
            2, customRender!!
        )
        customRender!!.start(textureView)
    }

    private inner class TRTCCloudImplListener : TRTCCloudListener() {

        override fun onLocalRecordBegin(errCode: Int, storagePath: String) {
            super.onLocalRecordBegin(errCode, storagePath)
            if (errCode == 0) {
                print("用户授权同意")
            }
        }

        override fun onScreenCaptureStarted() {
            super.onScreenCaptureStarted()
            // Audio recording starts only once screen capture has started, so each capture session
            // writes its own "_a.aac" file under the insurance directory.
            val audioParam = TRTCCloudDef.TRTCAudioRecordingParams()
            audioParam.filePath = File(
                getSaveDirectory(intent.getStringExtra("insurance_no")!!), MD5Utils.MD5(insuranceNo + makeTime) + "_a.aac")
                .absolutePath
            audioParam.recordingContent = 0
            mTRTCCloud!!.startAudioRecording(audioParam)
        }
        /**
         * Handles remote users joining and leaving. A user's video becoming available is treated as a
         * join, and becoming unavailable as a leave.
         */

        /**
         * userId must be non-empty, because both branches read its last character with
         * substring(length - 1).
         */
        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            isRemoteLink = available
            if (available) {
                locationId = userId
                // user ids ending in "1" take the first remote slot
                val slot: String = userId.substring(userId.length - 1)
                if (slot == "1"){
                    // Index 0 is reserved for the "…1" user, so mRemoteUidList[0] is slot one and
                    // [1] is slot two. For example, if "a2" joins and then "b1", the list becomes
                    // ["b1", "a2"]. Later render calls depend on these positions.
                    mRemoteUidList.add(0,userId)
                }else{
                    mRemoteUidList.add(userId)
                }

                // list holds each userId at most once, so its size counts distinct joined users
                // for the comparison with shareId below.
                if (list.size > 0 && list != null) {
                    if (!list.contains(userId)) {
                        list.add(userId)
                    }
                } else {
                    list.add(userId)
                }
                "用户进来了".print()
                findViewById<ImageView>(R.id.next).setClickable(true)
                findViewById<ImageView>(R.id.preNext).setClickable(true)
                findViewById<ImageView>(R.id.next).isEnabled = true
                isRemoteConnection = true

                refreshRemoteVideoViews()
                mTRTCCloud!!.startSystemAudioLoopback()

                findViewById<RelativeLayout>(R.id.localLargeLayout).remove()
                // On the first join in video mode, this picks the main view. If the local role
                // label is shown, the local camera is used. If remote one's label is shown, slot 0
                // is used. Otherwise, when two remotes are present, slot 1 is used.
                // remoteHomeScreen stores 1 or 2 so later joins re-render the same remote.
                if (isVideos) {
                    findViewById<ImageView>(R.id.video_view).remove()
                    findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                    if (findViewById<TextView>(R.id.local_role_one).isShown) {
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                        cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                        findViewById<ImageView>(R.id.video_view).show()
                    }else if (findViewById<TextView>(R.id.remote_one_role_one).isShown){
                        remoteHomeScreen = 1
                        isOwnerScreen = true
                        isRemoteOne = true
                        startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
                    }else if (mRemoteUidList.size>1){
                        remoteHomeScreen = 2
                        isOwnerScreen = true
                        isRemoteOne = false
                        startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
                    }
                    // While the activity is stopped, this posts "onStart" = false instead of
                    // capturing. Otherwise it blocks this callback's thread for 1500 ms before
                    // calling startScreenCapture.
                    if(isOnstop){
                        LiveEventBus.get<Boolean>("onStart").post(false)
                    }else{
                        Thread.sleep(1500)
                        startScreenCapture()
                    }
                } else {
                    // Later joins keep whichever remote was already on the main view:
                    // remoteHomeScreen 1 uses index 0 and 2 uses index 1. With 0 and no owner
                    // screen, the view falls back to the local camera. Index 1 needs two entries
                    // in mRemoteUidList.
                    if (isOwnerScreen) {
                        findViewById<ImageView>(R.id.video_view).remove()
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                        if (remoteHomeScreen == 1){
                            startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
                        }else{
                            startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
                        }
                    } else if (remoteHomeScreen == 1) {
                        findViewById<ImageView>(R.id.video_view).remove()
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                        startRemoteCustomRender(mRemoteUidList[0], findViewById(R.id.remote_video_view2))
                    } else if (remoteHomeScreen == 2) {
                        findViewById<ImageView>(R.id.video_view).remove()
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).show()
                        startRemoteCustomRender(mRemoteUidList[1], findViewById(R.id.remote_video_view2))
                    } else {
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                        cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                        findViewById<ImageView>(R.id.video_view).show()
                    }
                }

                LiveEventBus.get<String>("mini_entered").post(userId)
                "list:${list.size},shareId:${shareId.size}".print()
                Log.e("mini_entered", "${isStartRecording}")
                // The recording confirmation appears only when recording has not started, every
                // expected participant in shareId has joined, and no dialog has been created yet.
                // Confirming sets isStartRecording. confirmDialog is never cleared here, so this
                // listener shows it at most once.
                if (
                    !isStartRecording&&
                    list.size == shareId.size &&
                    confirmDialog == null
                ) {
                    confirmDialog =
                        ConfirmRecordingDialog(UserVideoAvailableAction(this@VideoRecordActivity),"温馨提示")
                    confirmDialog!!.showAllowingStateLoss(
                        this@VideoRecordActivity.supportFragmentManager,
                        ""
                    )

                }
                // recordTipsItems is lateinit. Without this check, a join that arrives before the
                // tips are loaded would throw. The current tip is
                // recordTipsItems[mainPageIndex].tipsList[subPageIndex].
                if (this@VideoRecordActivity::recordTipsItems.isInitialized) {
                    val recordTipsBean = recordTipsItems[mainPageIndex]
                    val tipsBean = recordTipsBean.tipsList[subPageIndex]
                    // The "rote" extra maps role keys to userIds. The non-null cast throws if the
                    // extra is absent.
                    val serializableMap = intent.extras?.get("rote") as SerializableMap
                    val rote = serializableMap.map
                    // For a signature step (templateType "4"), the joining user is asked to sign
                    // only if they hold the step's executeRole and their signature file does not
                    // exist yet. The expand buttons are locked while signing. The file is
                    // "<imageType>_<executeRole>.png" under the sign_image directory; for example,
                    // imageType "A" and role "x" give ".../A_x.png".
                    if (tipsBean.templateType == "4") {
                        for (key in rote.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == rote[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeRole}.png"
                                val imageFile = File(image_path)
                                if (!FileUtil.fileIsExists(imageFile.absolutePath)) {
                                    templateType = "4"
                                    findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                                    findViewById<ImageView>(R.id.expand).setClickable(false)
                                    getRemoteSignature(tipsBean)
                                }
                            }
                        }
                    }
                    val customerType = intent.extras?.get("customerType") as SerializableMap
                    val customerUids = customerType.map
                    // A transcription step (templateType "12") names its file with executeName
                    // rather than executeRole. An existing file means the transcription is already
                    // done.
                    if (tipsBean.templateType == "12") {
                        for (key in customerUids.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == customerUids[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeName}.png"
                                val imageFile = File(image_path)
                                if (!FileUtil.fileIsExists(imageFile.absolutePath)) {
                                    templateType = "12"
                                    findViewById<ImageView>(R.id.expand).setClickable(false)
                                    findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                                    getRemoteTranscriptionTips(tipsBean)
                                    findViewById<RecyclerView>(R.id.statement_list).show()
                                    // This shows the single character at transcriptionMark, so
                                    // copyContent must be non-null and transcriptionMark less than
                                    // its length. For example, "abc" with mark 1 shows "b".
                                    findViewById<WordText>(R.id.statement_word).setText(
                                        copyContent!!.substring(
                                            transcriptionMark,
                                            transcriptionMark + 1
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // On a step of templateType "3", when ownerWhere is not "本地", webUrl is sent
                    // again over the websocket so a newly joined user receives it.
                    if (tipsBean.templateType == "3" && ownerWhere != "本地") {
                        val bean = WebSocketBean("url", webUrl, ownerWhere, "")
                        websocket.send(JSON.toJSONString(bean))
                    }
                }

            } else {
                // Leave path: stops that user's view, clears the connection flags and removes the
                // user from both lists before logging the departure.
                mTRTCCloud!!.stopRemoteView(userId)
                isRemoteConnection = false
                needFull = false
                refreshRemoteVideoViews()
                list.remove(userId)
                mRemoteUidList.remove(userId)
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "当前用户:" + userId + "退出了该房间:" + mRoomId
                )
                // If a remote feed is on the main view and the leaver is the one shown ("…1" with
                // isRemoteOne, or "…2" without), the main view switches back to the local camera
                // and custom rendering stops. In every case the leaver's tile is marked broken and
                // made unclickable.
                if(findViewById<TXCloudVideoView>(R.id.remote_video_view2).isShown){
                    val slot: String? = userId.substring(userId.length - 1)
                    if(slot == "1"){
                        if (isRemoteOne){
                            findViewById<RelativeLayout>(R.id.remote_one_break).visibility= View.VISIBLE
                            findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = false
                            findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                            findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                            cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                            customRender?.stop()
                            findViewById<ImageView>(R.id.video_view).show()
                        }else{
                            findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = false
                            findViewById<RelativeLayout>(R.id.remote_one_break).visibility= View.VISIBLE
                            findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                        }
                    }
                    if(slot == "2"){
                        if (!isRemoteOne){
                            findViewById<RelativeLayout>(R.id.remote_two_break).visibility= View.VISIBLE
                            findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = false
                            findViewById<ImageView>(R.id.remote_expand1).setClickable(false)
                            findViewById<TXCloudVideoView>(R.id.remote_video_view2).remove()
                            cameraManager.openCamera(findViewById(R.id.video_view), this@VideoRecordActivity, true)
                            customRender?.stop()
                            findViewById<ImageView>(R.id.video_view).show()
                        }else{
                            findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = false
                            findViewById<ImageView>(R.id.remote_expand1).setClickable(false)
                            findViewById<RelativeLayout>(R.id.remote_two_break).visibility= View.VISIBLE
                        }

                    }
                }else{
                    val slot: String? = userId.substring(userId.length - 1)
                    if(slot == "1"){
                        findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand).setClickable(false)
                        findViewById<RelativeLayout>(R.id.remote_one_break).visibility= View.VISIBLE

                    }
                    if(slot == "2"){
                        findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = false
                        findViewById<ImageView>(R.id.remote_expand1).setClickable(false)
                        findViewById<RelativeLayout>(R.id.remote_two_break).visibility= View.VISIBLE
                    }
                }
                // When someone leaves during a signature or transcription step, the step's status
                // is derived from whether the expected file exists. A missing file shows a failure
                // message, and an existing one shows a success state.
                if (this@VideoRecordActivity::recordTipsItems.isInitialized) {
                    val recordTipsBean = recordTipsItems[mainPageIndex]
                    val tipsBean = recordTipsBean.tipsList[subPageIndex]
                    val serializableMap = intent.extras?.get("rote") as SerializableMap
                    val rote = serializableMap.map
                    if (tipsBean.templateType == "4") {
                        for (key in rote.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == rote[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeRole}.png"
                                val imageFile = File(image_path)
                                if (!FileUtil.fileIsExists(imageFile.absolutePath)) {
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    findViewById<TextView>(R.id.sign_text).show()
                                    findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(
                                        R.drawable.record_shape
                                    )
                                    findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(
                                        R.mipmap.failed
                                    )
                                    findViewById<TextView>(R.id.sign_text).setText("签字失败")
                                    findViewById<ImageView>(R.id.sign_image).remove()
                                    findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                                } else {
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    findViewById<TextView>(R.id.sign_text).remove()
                                    findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(
                                        R.drawable.record_shape_sign
                                    )
                                    findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.answer_yes)
                                    findViewById<RelativeLayout>(R.id.sign_layout).show()
                                    // The saved signature is reloaded from the same path that was
                                    // checked above, then displayed in place of the signing view.
                                    val bitmap = findViewById<SignView>(R.id.singView).convertStringToIcon(
                                        File(getSaveImageDirectory("sign_image", intent.getStringExtra("insurance_no"), makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeRole}.png")
                                    )
                                    findViewById<ImageView>(R.id.sign_image).setImageBitmap(bitmap)
                                    findViewById<ImageView>(R.id.sign_image).show()
                                    findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                                }
                            }
                        }
                    }
                    val customerType = intent.extras?.get("customerType") as SerializableMap
                    val customerUids = customerType.map
                    // Same check as the join path, again using executeName in the file name.
                    // Without the file, the statement list is hidden and a retry message is shown.
                    if (tipsBean.templateType == "12") {
                        for (key in customerUids.keys) {
                            if (tipsBean.templateContent.executeRole == key && userId == customerUids[key]) {
                                val insuranceNo = intent.getStringExtra("insurance_no")
                                val image_path =
                                    getSaveImageDirectory("sign_image", insuranceNo, makeTime) + "${tipsBean.templateContent.imageType}_${tipsBean.templateContent.executeName}.png"
                                val imageFile = File(image_path)
                                if (!FileUtil.fileIsExists(imageFile.absolutePath)) {
                                    findViewById<LinearLayout>(R.id.statement_layout).remove()
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                    findViewById<TextView>(R.id.statement_text).show()
                                    findViewById<ImageView>(R.id.statement_image).remove()
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(
                                        R.drawable.record_shape
                                    )
                                    findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(
                                        R.mipmap.failed
                                    )
                                    findViewById<TextView>(R.id.statement_text).setText("抄录失败，请重新抄录!")
                                } else {
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).show()
                                    findViewById<TextView>(R.id.statement_text).remove()
                                    findViewById<RelativeLayout>(R.id.statement_layout_view).setBackgroundResource(
                                        R.drawable.record_shape_sign
                                    )
                                    findViewById<ImageView>(R.id.statement_icon).setBackgroundResource(R.mipmap.answer_yes)
                                    findViewById<ImageView>(R.id.statement_image).show()
                                    findViewById<LinearLayout>(R.id.statement_layout).remove()
                                }
                            }
                        }
                    }
                }

              }
        }

        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            super.onFirstVideoFrame(userId, streamType, width, height)
            // The runnable is posted one second after that frame.
            faceCountHandler.postDelayed(faceCountRunnable, 1000)
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            Log.d("sjy", "收到错误回调:   $errMsg---$errCode")

            //出错处理
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no")!!,
                "TRTConError: $errMsg[$errCode]"
            )
            // Only -1308 notifies each remote user before teardown. Every code other than -1308
            // and -3301 falls to the last branch.
            if (errCode==-1308){
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no")!!,
                    "屏幕分享失败"
                )
                // Notify the remote users while the socket is still open
                for (uid in mRemoteUidList) {
                    val bean = WebSocketBean("error", "APP端拒绝屏幕共享，", uid, "")
                    websocket.send(
                        JSON.toJSONString(
                            bean
                        )
                    )
                }
                // 1000 is the WebSocket normal-closure code.
                websocket.close(1000, "退出远程双录")
                LiveEventBus.get<String?>("updateFilePre").post(number)
                webSocketIsClosed = true
                isBackstage = false
                if (mTRTCCloud!= null) {
                    mViewModel.stopTTs()
                    mTRTCCloud!!.stopAudioRecording()
                    mTRTCCloud!!.stopLocalAudio()
                    mTRTCCloud!!.stopLocalRecording()
                    mTRTCCloud!!.stopLocalPreview()
                    mTRTCCloud!!.stopSystemAudioLoopback()
                    mTRTCCloud!!.exitRoom()
                    // The listener is detached before the shared instance is destroyed, so no
                    // further callbacks reach this listener.
                    mTRTCCloud!!.setListener(null)
                }
                TRTCCloud.destroySharedInstance()
                finish()
            }else if (errCode==-3301){
                // -3301 skips the local teardown below and leaves it to exitRoom().
                exitRoom()
            }else{
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no")!!,
                    "拒绝录制权限"
                )
                // Clears every pending post on the main-looper handler so none runs after
                // finish().
                handler.removeCallbacksAndMessages(null)
                websocket.close(1000, "退出远程双录")
                LiveEventBus.get<String?>("updateFilePre").post(number)
                webSocketIsClosed = true
                isBackstage = false
                if (mTRTCCloud!= null) {
                    mViewModel.stopTTs()
                    mTRTCCloud!!.stopAudioRecording()
                    mTRTCCloud!!.stopLocalAudio()
                    mTRTCCloud!!.stopLocalRecording()
                    mTRTCCloud!!.stopLocalPreview()
                    mTRTCCloud!!.stopSystemAudioLoopback()
                    mTRTCCloud!!.exitRoom()
                    mTRTCCloud!!.setListener(null)
                }
                TRTCCloud.destroySharedInstance()
                finish()
            }
        }

        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            super.onWarning(warningCode, warningMsg, extraInfo)
            Log.d("onWarning", "收到警告事件回调:   $warningCode---$warningMsg------$extraInfo")
        }

        override fun onLocalRecordComplete(errCode: Int, storagePath: String?) {
            super.onLocalRecordComplete(errCode, storagePath)
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no")!!,
                "errCode = " + errCode + ",Code码状态 0：录制成功；-1：录制失败；-2：切换分辨率或横竖屏导致录制结束；-3：音频数据或者视频数据一直没有到达导致没有开始正式录制"
            )
            if (errCode == 0) {
                "录制已经结束".print()
                // The file name is the MD5 of insuranceNo followed by makeTime. If either is null,
                // Kotlin joins the text "null", so both must be set to match the recorded file.
                // The rename runs before mergeVideoAudio().
                FileUtil.setRenaming(
                    File(
                        getSaveDirectory(intent.getStringExtra("insurance_no")!!),
                        MD5Utils.MD5(insuranceNo + makeTime) + "_v.mp4"
                    ).absolutePath,
                    File(
                        getSaveDirectory(intent.getStringExtra("insurance_no")!!),
                        MD5Utils.MD5(insuranceNo + makeTime) + "_v.4pm"
                    ).absolutePath
                )
                mergeVideoAudio()
                // On success the room is left only after the file rename and the mergeVideoAudio()
                // call.
                mTRTCCloud!!.exitRoom()
                mTRTCCloud!!.setListener(null)
                TRTCCloud.destroySharedInstance()
            } else {
                // On any nonzero code the user can only dismiss, and dismissing finishes the
                // activity.
                val failDialog =
                    OneButtonDialog(LocalRecordCompleteAction(this@VideoRecordActivity), "录制失败，请重新录制，建议重启手机后录制")
                failDialog.showAllowingStateLoss(
                    supportFragmentManager, ""
                )
            }
        }

        private fun refreshRemoteVideoViews() {
            for (i in mRemoteViewList.indices) {
                // There can be more remote views than joined users, so views without a user are
                // skipped.
                if (i < mRemoteUidList.size) {
                    val userId = mRemoteUidList[i]
                    // The last character of the user ID picks the slot: "1" goes to the first
                    // remote view, anything else to the second. An empty user ID throws here.
                    if (userId.substring(userId.length - 1) == "1") {
                        findViewById<RelativeLayout>(R.id.remote_one_break).visibility = View.GONE//没有断线
                        findViewById<RelativeLayout>(R.id.remoteLayout1).isClickable = true//可以点击
                        findViewById<ImageView>(R.id.remote_expand).isClickable = true//可以点击
                        findViewById<RelativeLayout>(R.id.remote_one_unmanned).remove()
                        mTRTCCloud!!.startRemoteView(
                            userId,
                            1,
                            mRemoteViewList[0]
                        )
                    } else {
                        findViewById<RelativeLayout>(R.id.remote_two_break).visibility = View.GONE//没有断线
                        findViewById<RelativeLayout>(R.id.remoteLayout2).isClickable = true//可以点击
                        findViewById<ImageView>(R.id.remote_expand1).isClickable = true//可以点击
                        findViewById<RelativeLayout>(R.id.remote_two_unmanned).remove()
                        mTRTCCloud!!.startRemoteView(
                            userId,
                            1,
                            mRemoteViewList[1]
                        )
                    }
                }
            }

        }
    }

    fun exitRoom() {
        // Does nothing before the SDK instance exists. Audio recording is stopped before local
        // audio and recording are torn down.
        if (mTRTCCloud != null) {
            mViewModel.stopTTs()
            mTRTCCloud!!.stopAudioRecording()
            mTRTCCloud!!.stopLocalAudio()
            mTRTCCloud!!.stopLocalRecording()
            mTRTCCloud!!.stopLocalPreview()
            mTRTCCloud!!.stopSystemAudioLoopback()
        }
    }

    inner class PhoneStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intents: Intent?) {
            if (intents == null) {
                return
            }
            val stateStr = intents.getStringExtra(TelephonyManager.EXTRA_STATE)
            // A missing EXTRA_STATE leaves stateStr null, and both comparisons are then false.
            // Answering a call (off-hook) ends the recording.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK, ignoreCase = true)) {
                if (::recordTipsItems.isInitialized) {
                    // Saves the tip results the same way as a successful merge before posting
                    // "finish_result_tel".
                    val consistentTipsResult = DataPoolUtils.constructorTipsResult(recordTipsItems)
                    DataStore.putString("final_$number", Gson().toJson(consistentTipsResult))
                    val tipsFile = getSaveDirectory(intent.getStringExtra("insurance_no")!!) + number.toString() + "_result_tips.json"
                    FileUtils.writeStringToFile(
                        File(tipsFile),
                        "${Gson().toJson(consistentTipsResult)}\n",
                        "UTF-8"
                    )
                    DataStore.putString("record_type_${number}",
                        if (isRemote) "remote" else "local")
                    LiveEventBus.get<String?>("finish_result_tel").post(number)
                } else {
                    LiveEventBus.get<String?>("finish_result_tel").post(number)
                }
                // Runs 1 s later on the main looper, after finish() has already been called below.
                handler.postDelayed({
                    runOnUiThread {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"接听电话")
                    }
                }, 1000)
                finish()
            }
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING, ignoreCase = true)) {
                handler.postDelayed({
                    runOnUiThread {
                        mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"来电话")
                    }
                }, 1000)
            }
        }
    }

    inner class BatteryChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // A missing level extra defaults to 0, which is treated as below 10.
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // At 10 or below, the only way out of the dialog is to close the activity. Both
                // warnings apply only while a ScreenRecordHelper is set.
                if (level < 11) {
                    if (::helper.isInitialized) {
                        OneButtonDialog(BatteryChangeShutdown(this@VideoRecordActivity),
                            "电量已低于10%，自动退出录制！"
                        ).showAllowingStateLoss(
                            supportFragmentManager, ""
                        )
                    }
                }
                // A level from 11 to 19 only shows a warning and recording continues.
                if (level in 11..19) {
                    if (::helper.isInitialized) {
                        runOnUiThread {
                            Toast.makeText(context!!, "电量已低于20%，低于10%将自动终止双录，请按时充电避免电量耗尽影响双录！", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Also receives the volume-change broadcasts it is registered for, but those fail the
     * headset-plug action check.
     */
    inner class HeadsetChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val state = intent.getIntExtra("state", 0)
                if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.action)) {
                    if (intent.hasExtra("state")) {
                        when (state) {
                            0 -> {

                            }
                            1 -> {

                            }
                        }
                    }

                }

            }
        }
    }

    @Subscribe
    fun onEvent(event: RecordBean) {
    }

    override fun onStart() {
        super.onStart()
        // isOnstop is set only by a stop while isBackstage is true, so this separates the first
        // entry from a return from the background.
        if (!isOnstop) {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"进入了录制视频页面")
        } else {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"由后台切到前台，继续/或重新开始录制视频")
            // Tells listeners on "onStart" that the page is back in the foreground.
            LiveEventBus.get<Boolean>("onStart").post(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isBackstage) {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no")!!,"app后台录制视频")
            isOnstop = true
        }
    }

    override fun initLayout() = R.layout.activity_video_record

    override fun initViewModelClass() = RecordViewModel::class.java
}
