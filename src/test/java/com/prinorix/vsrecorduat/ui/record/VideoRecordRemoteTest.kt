package com.prinorix.vsrecorduat.ui.record

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.MediaFormat
import android.os.Looper
import android.view.KeyEvent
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
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import standin.Backend

/**
 * The remote session from the invitation's "next" to the video, the test playing the customer's phone (the mini program):
 * order P2024000102 (李四 and his son's guardian on one phone; script: introduction, signature), and a new order of the
 * product with a page and a statement.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoRecordRemoteTest {
    private val app = RuntimeEnvironment.getApplication()
    private var no = "P2024000102"
    private val frames = ArrayList<JSONObject>()
    private lateinit var customer: WebSocket
    private var uid = ""

    @Before
    fun setUp() {
        signIn()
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
    }

    @After
    fun tearDown() {
        TRTCCloud.refuseScreenCapture = false
        TRTCCloud.remoteUserLeaves(uid)
        if (::customer.isInitialized) customer.close(1000, null)
    }

    /** ShareWeChatActivity's "next", the order's customers invited in window 2: the recorder opened with its intent. */
    private fun recorder(owner: String = "李四", insured: String = "李小四", insuredYear: String = "8"): ActivityController<VideoRecordActivity> {
        // No recording of the order on the phone yet (other tests record these orders too), and the script as the pre-checks left it.
        File(getSaveDirectory(no)!!).deleteRecursively()
        DataPoolUtils.injectRiskParam(Backend.order(no)!!["riskParam"].asString)
        DataPoolUtils.injectRecordTips(emptyList())
        RecordTipsViewModel().getRecordTips()
        idleUntil { DataPoolUtils.getRecordTipsData().isNotEmpty() }
        val share = Robolectric.buildActivity(ShareWeChatActivity::class.java, Intent(app, ShareWeChatActivity::class.java)
            .putExtra("insuranceNo", no).putExtra("owner", owner).putExtra("insured", insured).putExtra("secondInsured", "")
            .putExtra("thirdInsured", "").putExtra("todoState", "1").putExtra("subInsurerCode", "SH01").putExtra("user_id", "10001")
            .putExtra("isSign", "N").putExtra("haveLocation", "1").putExtra("sign", "0").putExtra("insuredYear", insuredYear)
            .putExtra("secondInsuredYear", "").putExtra("thirdInsuredYear", "").putExtra("makeTime", Backend.order(no)!!["makeTime"].asString))
            .setup().get()
        share.findViewById<View>(R.id.add2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog()
        val rows = picker.findViewById<RecyclerView>(R.id.buttonList)
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.one) }.distinctBy { it.text }.forEach { it.performClick() }
        picker.findViewById<View>(R.id.determine).performClick()
        share.findViewById<View>(R.id.invite_customers).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.share_one).performClick()
        sheet.findViewById<View>(R.id.next).performClick()
        idleUntil { shadowOf(share).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(VideoRecordActivity::class.java, shadowOf(share).nextStartedActivity).setup()
    }

    /** The customer's phone joins: the relay room with the token the backend gave it, then the video room with a face. */
    private fun VideoRecordActivity.customerJoins(): String {
        val room = intent.getStringExtra("room_id")!!
        uid = intent.getStringArrayListExtra("shareId")!!.single()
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

    private fun command(content: String) = customer.send("""{"contentType":"command","content":"$content"}""")

    private fun touch(type: String, x: Int, y: Int) =
        customer.send("""{"contentType":"touch","touchType":"$type","content":{"x":$x,"y":$y,"width":400,"height":200}}""")

    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The recording file names: MD5 of the order number and its make time. */
    private fun VideoRecordActivity.file(suffix: String) = File(getSaveDirectory(no), MD5Utils.MD5(no + makeTime) + suffix)

    /** The agent confirms the start once everyone is in; both parties are in Shanghai, so the address check passes. */
    private fun VideoRecordActivity.start() {
        idleUntil { supportFragmentManager.fragments.any { it is ConfirmRecordingDialog } }
        supportFragmentManager.fragments.filterIsInstance<ConfirmRecordingDialog>().single()
            .requireView().findViewById<View>(R.id.next).performClick()
        idleUntil { Backend.logs.any { it["logText"].asString.endsWith("双录条件满足,开始双录") } }
        later(10)
    }

    /** The customer taps "next" on an unfinished node and the agent agrees to skip it. */
    private fun VideoRecordActivity.skip() {
        command("next")
        idleUntil { dialog("当前页面操作未完成，是否跳过？") != null }
        dialog("当前页面操作未完成，是否跳过？")!!.findViewById<View>(R.id.next).performClick()
        later(5)
    }

    @Test
    fun customerSignsAndTheSessionEndsInTheMergedVideo() {
        val activity = recorder().get()
        val updated = activity.posted<String>("updateFile")
        val uid = activity.customerJoins()
        assertTrue(activity.file("_v.mp4").exists())
        activity.start()
        assertTrue(activity.file("_a.aac").exists())
        assertEquals("1人", activity.findViewById<TextView>(R.id.remote_online_num).text.toString())
        activity.skip()
        idleUntil { received("sign_open") != null }
        assertEquals(uid, received("sign_open")!!.getString("toUserId"))
        command("sign_opened")
        idleUntil { later(1); activity.findViewById<View>(R.id.singView).width > 0 }
        touch("sign_touch_start", 100, 50)
        touch("sign_touch_move", 300, 150)
        command("sign_save")
        val sign = File(getSaveImageDirectory("sign_image", no, activity.makeTime) + "sign_Owner.png")
        idleUntil { sign.exists() }
        // The customer's stroke, re-drawn on the pad: dark pixels on the saved signature.
        val image = BitmapFactory.decodeFile(sign.path)
        assertTrue((0 until image.width * image.height).count { Color.red(image.getPixel(it % image.width, it / image.width)) < 100 } in 1 until image.width * image.height)
        command("next")
        idleUntil { activity.findViewById<View>(R.id.score_list_layout).visibility == View.VISIBLE }
        // The device's media framework reads the two recordings back.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity.file("_v.4pm").path), MediaFormat.createVideoFormat("video/avc", 1280, 720), ByteArray(4096) { it.toByte() })
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity.file("_a.aac").path), MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), ByteArray(1024) { it.toByte() })
        activity.findViewById<View>(R.id.next).performClick()
        idleUntil { updated.isNotEmpty() && activity.isFinishing }
        assertEquals(listOf(uid), Backend.members(activity.intent.getStringExtra("room_id")!!))
        assertEquals(listOf(MD5Utils.MD5(no + activity.makeTime)), updated)
        assertTrue(activity.file(".4pm").length() > 0)
        assertEquals("remote", DataStore.getString("record_type_${activity.number}"))
        val results = JSONArray(File(getSaveDirectory(no) + activity.number + "_result_tips.json").readText())
        assertEquals(listOf("1" to false, "4" to true), (0 until results.length()).map { results.getJSONObject(it).let { it.getString("templateType") to it.getBoolean("templateResult") } })
    }

    @Test
    fun faceCountGoesToTheCustomerWhosePictureItCounted() {
        val activity = recorder().get()
        val first = activity.posted<Int>("realFaces")
        val second = activity.posted<Int>("realFacesTwo")
        // Window 3's customer (…002) comes in first; the window 2 customer (…001) comes in after the
        // second's picture is taken and before its faces are counted.
        uid = "1797498304271002"
        TRTCCloud.remoteUserEnters(uid, face())
        shadowOf(Looper.getMainLooper()).idle()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        TRTCCloud.remoteUserEnters("1797498304271001", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        shadowOf(Looper.getMainLooper()).idle()
        TRTCCloud.remoteUserLeaves("1797498304271001")
        assertEquals(listOf(emptyList(), listOf(1)), listOf(first, second))
    }

    @Test
    fun refusedScreenCaptureTellsTheCustomerAndGivesUp() {
        TRTCCloud.refuseScreenCapture = true
        val activity = recorder().get()
        val given = activity.posted<String>("updateFilePre")
        val uid = activity.customerJoins()
        idleUntil { activity.isFinishing }
        idleUntil { received("APP端拒绝屏幕共享，") != null }
        assertEquals(listOf("error", uid), received("APP端拒绝屏幕共享，")!!.let { listOf(it.getString("contentType"), it.getString("toUserId")) })
        assertEquals(listOf(activity.number), given)
    }

    @Test
    fun customerReadsThePageAndCopiesTheStatementThenTheAgentLeaves() {
        // A new order of the product whose script has a page and a statement: 钱八 insures himself.
        no = "P2024000901"
        Backend.addOrder("""{"account":"agent01","insuranceNo":"$no","daysAgo":1,"riskName":"安心终身寿险","appntName":"钱八","todoState":"2","riskParam":
            [{"key":"insuranceNo","value":"$no"},{"key":"Owner","value":"钱八"},{"key":"Insured","value":"钱八"},{"key":"SignNum","value":"1"},{"key":"isSign","value":"Y"}]}""")
        // The copying node names its role as the invitation's customer types do (the signing node as the roles do).
        Backend.state["scripts"].asJsonObject["安心终身寿险"].asJsonArray[2].asJsonObject["tipsList"].asJsonArray[1].asJsonObject["templateContent"]
            .asJsonObject.addProperty("executeRole", "投保人")
        val recorder = recorder("钱八", "钱八", "40")
        val activity = recorder.get()
        val failed = activity.posted<String>("update_File")
        // The customer comes in while the agent's app is in the background: the screen capture waits for its return.
        recorder.pause().stop()
        val uid = activity.customerJoins()
        later(1)
        assertFalse(activity.file("_a.aac").exists())
        recorder.start().resume()
        idleUntil { activity.file("_a.aac").exists() }
        activity.start()
        activity.skip()
        activity.skip()
        // The terms page goes to the customer's phone, which closes it when read.
        idleUntil { synchronized(frames) { frames.any { it.optString("contentType") == "url" } } }
        val page = synchronized(frames) { frames.first { it.optString("contentType") == "url" } }
        assertTrue(page.getString("content").startsWith("https://vcs.example/vcs/client/pdf/terms.html?fromUserId=wx$uid&toUserId=wv10001&vcsToken="))
        command("web_close")
        idleUntil { activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked }
        command("next")
        later(5)
        activity.skip()
        activity.skip()
        // The statement: the customer chooses to write it, writes the first character, then has the rest filled in.
        idleUntil { received("risk_opt") != null }
        command("risk_opt_opened")
        command("risk_write")
        idleUntil { activity.findViewById<TextView>(R.id.statement_word).text == "本" }
        touch("risk_touch_start", 100, 50)
        touch("risk_touch_move", 300, 150)
        customer.send("""{"contentType":"command","content":"risk_single_save","count":1}""")
        idleUntil { activity.findViewById<TextView>(R.id.statement_word).text == "人" }
        assertTrue(File(getSaveImageDirectory("statement_image", no, activity.makeTime) + "copy_image1.png").exists())
        command("risk_auto")
        idleUntil { activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked }
        assertTrue(File(getSaveImageDirectory("sign_image", no, activity.makeTime) + "copy_钱八.png").exists())
        // The agent leaves with the back key: the room and the relay are left, the unmuxable recording dropped.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleUntil { activity.dialog("正在录制中，确定退出录制吗？") != null }
        activity.dialog("正在录制中，确定退出录制吗？")!!.findViewById<View>(R.id.next).performClick()
        idleUntil { failed.isNotEmpty() && activity.isFinishing }
        assertEquals(listOf(uid), Backend.members(activity.intent.getStringExtra("room_id")!!))
        assertEquals(listOf(MD5Utils.MD5(no + activity.makeTime)), failed)
        assertFalse(activity.file(".4pm").exists())
    }
}
