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
import com.prinorix.vsrecorduat.utils.FpsTest
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.util.Timer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    var subPageIndex = 0

    var mainPageIndex = 0

    val handler = Handler(Looper.getMainLooper())

    private lateinit var phoneReceiver: PhoneStateReceiver

    var mTRTCCloud: TRTCCloud? = null

    private var needFull = false

    private var videoRecordCompleted = false

    var canNext = false

    private var isOnstop = false

    private var request: Request? = null

    private var groupAdapter: ScoreGroupAdapter? = null

    private var remoteHomeScreen = 0

    private var copyContent: String? = null

    private var isRemoteOne = true

    var number: String? = null

    private var paused = false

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
    private var handler2 = Handler() // 用于控制轮询的时间

    private var locationProvider = LocationManager.GPS_PROVIDER

    private var haveLocation = "1"

    var insuranceNo = ""

    private var pictureFileName = ""

    var makeTime = ""

    var ownerWhere = ""

    var shareId = arrayListOf<String>()

    private val muxHandler = MuxHandler()

    private var executeName: String? = null

    var isVideos = true


    var isStartRecording = false

    private var receiver: BatteryChangeReceiver? = null

    private var headsetReceiver: HeadsetChangeReceiver? = null
    private var manager: MediaProjectionManager? = null
    private var webUrl = ""//请求路径
    private var timer: Timer? = null

    /**
     * Kotlin runs property initializers in declaration order, so this must stay below userInfoBean
     * or it would read it before it is set.
     */
    private val mUserId: String = userInfoBean.id

    private var mRoomId = ""

    private var listener = EchoWebSocketListener()

    var rejectSignNumber = 0

    private val client = OkHttpClient()

    var cameraManager: CameraManager? = null

    var transcriptionMark = 0

    var isBackstage = true

    var helper: ScreenRecordHelper? = null

    private var fpsTest: FpsTest? = null

    private var customRender: CustomFrameRender? = null

    var provinceList: JSONArray? = null

    var cityList: JSONArray? = null

    var websocket: WebSocket? = null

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
    var recordTipsItems: List<RecordTipsBean>? = null

    private var locationId: String? = null

    // 每秒截取对端画面做人脸检测，并发送检测到的人脸数
    private val runnable = object : Runnable {
        override fun run() {
            if (mRemoteUidList.size > 0) {
                for (i in 0 until mRemoteUidList.size) {
                    // Each tick asks for one big-stream snapshot per remote user; a null bitmap is
                    // skipped and that user reports no count this round.
                    mTRTCCloud!!.snapshotVideo(mRemoteUidList[i], TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) { bitmap ->
                        if (bitmap != null) {
                            // The snapshot is scaled to 556x458 before detection; the non-null
                            // assertion throws if scaling returns null.
                            val bitmap1 = BitmapUtils.scaleBitmap(bitmap, 556, 458)!!
                            // Detection runs on a mutable RGB_565 copy, so the scaled bitmap can
                            // be recycled straight after.
                            val bitmap2 = bitmap1.copy(Bitmap.Config.RGB_565, true)
                            bitmap1.recycle()
                            val options = FaceDetectorOptions.Builder()
                                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                                .build()
                            val detector = FaceDetection.getClient(options)
                            // Rotation 0 means the snapshot is taken as already upright.
                            val image = InputImage.fromBitmap(
                                bitmap2, 0
                            )
                            val result = detector.process(image)
                                .addOnSuccessListener { faces ->
                                    if (mRemoteUidList.size == 2) {
                                        // Needs a non-empty user id; substring on an empty id
                                        // throws.
                                        val suffix = mRemoteUidList[i].substring(mRemoteUidList[i].length - 1)
                                        if (suffix == "1") {
                                            LiveEventBus.get("realFaces").post(faces.size)
                                        } else {
                                            LiveEventBus.get("realFacesTwo").post(faces.size)
                                        }
                                    } else {
                                        LiveEventBus.get("realFaces").post(faces.size)
                                    }
                                }
                                .addOnFailureListener { e ->
                                    // Task failed with an exception
                                }
                        }
                    }
                }
            }
            // The runnable reschedules itself even when there are no remote users, so the
            // one-second loop keeps going until it is removed from handler2.
            handler2.postDelayed(this, 1000) // 每隔1s执行一次
        }
    }

    inner class HeadsetChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                intent.getIntExtra("state", 0)
                if ("android.intent.action.HEADSET_PLUG" == intent.action && intent.hasExtra("state")) {
                    intent.getIntExtra("state", 0)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_AUTO_SKIP_TIME = 2000L
        const val MUX_FILE_FAILED = 1002
        const val MUX_FILE_SUCCESS = 1001
    }

}
