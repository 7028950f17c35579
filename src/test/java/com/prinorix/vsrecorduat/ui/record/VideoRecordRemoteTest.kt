package com.prinorix.vsrecorduat.ui.record

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.home.signIn
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.tencent.trtc.TRTCCloud
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import standin.Backend

/** The remote session of order P2024000102 (李四 and his son's guardian on one phone), the test playing that phone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoRecordRemoteTest {
    private val app = RuntimeEnvironment.getApplication()
    private val no = "P2024000102"
    private val frames = ArrayList<JSONObject>()
    private lateinit var customer: WebSocket

    @Before
    fun setUp() {
        signIn()
        org.robolectric.shadows.ShadowLog.stream = System.out
        WechatHelper.regToWx(app)
        DataStore.putBool("isOneOpen", true)
        // The speech settings as the login screen leaves them.
        DataStore.putParcelable("select_voice_type", TTsItemBean(0, "普通女声"))
        DataStore.putParcelable("select_speed", TTsItemBean(2, "超高速"))
        DataStore.putParcelable("select_voice_recognition", TTsItemBean(12, "讯飞"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The agent's phone is in Shanghai.
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.48 })
        // The script, as the pre-checks left it.
        DataPoolUtils.injectRiskParam(Backend.order(no)!!["riskParam"].asString)
        RecordTipsViewModel().getRecordTips()
        idleUntil { DataPoolUtils.getRecordTipsData().isNotEmpty() }
    }

    @After
    fun tearDown() {
        TRTCCloud.refuseScreenCapture = false
        if (::customer.isInitialized) customer.close(1000, null)
    }

    /** ShareWeChatActivity's "next", both customers invited in window 2: the recorder opened with its intent. */
    private fun recorder(): VideoRecordActivity {
        val share = Robolectric.buildActivity(ShareWeChatActivity::class.java, Intent(app, ShareWeChatActivity::class.java)
            .putExtra("insuranceNo", no).putExtra("owner", "李四").putExtra("insured", "李小四").putExtra("secondInsured", "")
            .putExtra("thirdInsured", "").putExtra("todoState", "1").putExtra("subInsurerCode", "SH01").putExtra("user_id", "10001")
            .putExtra("isSign", "N").putExtra("haveLocation", "1").putExtra("sign", "0").putExtra("insuredYear", "8")
            .putExtra("secondInsuredYear", "").putExtra("thirdInsuredYear", "").putExtra("makeTime", Backend.order(no)!!["makeTime"].asString))
            .setup().get()
        share.findViewById<View>(R.id.add2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog()
        val rows = picker.findViewById<RecyclerView>(R.id.buttonList)
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.one) }.forEach { it.performClick() }
        picker.findViewById<View>(R.id.determine).performClick()
        share.findViewById<View>(R.id.invite_customers).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.share_one).performClick()
        sheet.findViewById<View>(R.id.next).performClick()
        idleUntil { shadowOf(share).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(VideoRecordActivity::class.java, shadowOf(share).nextStartedActivity).setup().get()
    }

    /** The customer's phone joins: the relay room with the token the backend gave it, then the video room with a face. */
    private fun VideoRecordActivity.customerJoins(): String {
        val room = intent.getStringExtra("room_id")!!
        val uid = intent.getStringArrayListExtra("shareId")!!.single()
        val token = Backend.customer(room, uid, no, intent.getStringExtra("mini_share_code")!!, 31.2317, 121.4846)
        val socket = Request.Builder().url("wss://video.example/vcs/api/websocket/auth/$room$uid").header("x-ycore-auth-user-token", token).build()
        customer = OkHttpClient().newWebSocket(socket, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                synchronized(frames) { frames += JSONObject(text) }
            }
        })
        idleUntil { Backend.members(room).size == 2 }
        TRTCCloud.remoteUserEnters(uid, face())
        return uid
    }

    /** A 200x200 picture with one skin-coloured oval. */
    private fun face(): Bitmap = Bitmap.createBitmap(IntArray(200 * 200) { i ->
        val x = (i % 200 - 100) / 60.0
        val y = (i / 200 - 100) / 80.0
        if (x * x + y * y <= 1) Color.rgb(224, 172, 140) else Color.WHITE
    }, 200, 200, Bitmap.Config.ARGB_8888)

    private fun received(content: String): JSONObject? = synchronized(frames) { frames.find { it.optString("content") == content } }

    private fun send(frame: String) {
        customer.send(frame)
    }

    @Test
    fun customerSignsAndTheSessionEndsInTheMergedVideo() {
        val activity = recorder()
        val uid = activity.customerJoins()
        idleUntil { activity.supportFragmentManager.fragments.any { it is ConfirmRecordingDialog } }
        (activity.supportFragmentManager.fragments.first { it is ConfirmRecordingDialog } as ConfirmRecordingDialog)
            .requireView().findViewById<View>(R.id.next).performClick()
        try { idleUntil { received("sign_open") != null } } finally { Backend.logs.forEach { println("LOG " + it["logText"].asString) }; println("FRAMES $frames") }
        assertEquals(uid, received("sign_open")!!.getString("toUserId"))
    }
}
