package com.prinorix.vsrecorduat.ui.record

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Binder
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.speech.EventManager
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.iflytek.cloud.SpeechRecognizer
import com.prinorix.screenrecorderlibrary.RecordService
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.home.signIn
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.prinorix.vsrecorduat.widget.SignView
import java.io.File
import java.time.Duration
import org.json.JSONArray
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.Backend

/**
 * The local session of order P2024000101: its product's script has nodes of the types 1, 10, 3, 2, 4 and 12. The test plays
 * the device (location, screen-capture consent, camera) and the customer (answers, strokes on the pad).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoRecordLocalTest {
    private val app = RuntimeEnvironment.getApplication()
    private val no = "P2024000101"
    private val number = MD5Utils.MD5(no)
    private val main get() = shadowOf(Looper.getMainLooper())
    private lateinit var key: String
    private lateinit var dir: String

    @Before
    fun setUp() {
        signIn()
        // The speech settings as the login screen leaves them, with Baidu's recognizer chosen.
        DataStore.putParcelable("select_voice_type", TTsItemBean(0, "普通女声"))
        DataStore.putParcelable("select_speed", TTsItemBean(2, "超高速"))
        DataStore.putParcelable("select_voice_recognition", TTsItemBean(11, "百度"))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA, RECORD_AUDIO, READ_PHONE_STATE)
        // The agent's phone: in Shanghai, 4 GB free, its screen recorder service ready to bind.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.48 })
        }
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecordService::class.java), Robolectric.setupService(RecordService::class.java).onBind(null)
        )
        // The order asks for as many signatures as its script has signing nodes: the signature and the copied statement.
        val order = Backend.order(no)!!
        order.addProperty("riskParam", order["riskParam"].asString.replace("\"SignNum\",\"value\":\"1\"", "\"SignNum\",\"value\":\"2\""))
        DataPoolUtils.injectRiskParam(order["riskParam"].asString)
        key = MD5Utils.MD5(no + order["makeTime"].asString)
        dir = getSaveDirectory(no)!!
    }

    /** The script, as the order's detail fetched it before opening the pre-checks. */
    private fun scripted() {
        DataPoolUtils.injectRecordTips(emptyList())
        RecordTipsViewModel().getRecordTips()
        idleUntil { DataPoolUtils.getRecordTipsData().isNotEmpty() }
    }

    /** The pre-checks' local start ("开始录制"): the recorder, opened with the intent they build. */
    private fun recorder(
        checks: Intent = Intent(app, RecordTipsActivity::class.java).putExtra("insuranceNo", no).putExtra("number", number)
            .putExtra("isGapMinutes", 2)
    ): VideoRecordActivity {
        val tips = Robolectric.buildActivity(RecordTipsActivity::class.java, checks).setup().get()
        tips.findViewById<View>(R.id.record).performClick()
        idleUntil { shadowOf(tips).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(VideoRecordActivity::class.java, shadowOf(tips).nextStartedActivity).setup().get()
    }

    /** The address resolves, the agent confirms, the system grants the screen capture: the script's first node plays. */
    private fun VideoRecordActivity.start() {
        idleUntil { supportFragmentManager.fragments.any { it is ConfirmRecordingDialog } }
        supportFragmentManager.fragments.first { it is ConfirmRecordingDialog }.requireView().findViewById<View>(R.id.next).performClick()
        main.idle()
        val consent = shadowOf(this).nextStartedActivityForResult
        val projection = Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) }
        shadowOf(this).receiveResult(consent.intent, Activity.RESULT_OK, Intent().putExtras(projection))
        main.idle()
    }

    private val VideoRecordActivity.tip get() = recordTipsItems[mainPageIndex].tipsList[subPageIndex]

    /** The current node's text read out to its end (the TTS stand-in reads a character in 1500/16 ms at speed 15). */
    private fun VideoRecordActivity.listen() {
        main.idleFor(Duration.ofMillis(tip.templateContent.voiceContent.length * 100L + 500))
    }

    /** "Next"; an unfinished node is skipped through the confirmation. */
    private fun VideoRecordActivity.next(skip: Boolean = false) {
        findViewById<View>(R.id.next).performClick()
        main.idle()
        if (skip) confirm("当前页面操作未完成，是否跳过？")
    }

    /** Confirms the dialog that shows this message. */
    private fun AppCompatActivity.confirm(message: String) {
        main.idle()
        dialog(message)!!.findViewById<View>(R.id.next).performClick()
        main.idle()
    }

    /** A stroke on a pad: down, across, up. */
    private fun VideoRecordActivity.stroke(pad: Int) {
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f).forEach { (action, at) ->
            findViewById<View>(pad).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at / 2, 0))
        }
    }

    /** A frame of the front camera with that many skin-coloured ovals, handed to the camera's frame analysis as the device would. */
    private fun VideoRecordActivity.frame(faces: Int) {
        val frame = Bitmap.createBitmap(IntArray(400 * 200) { i ->
            val x = (i % 200 - 100) / 60.0
            val y = (i / 400 - 100) / 80.0
            if (i % 400 / 200 < faces && x * x + y * y <= 1) Color.rgb(224, 172, 140) else Color.WHITE
        }, 400, 200, Bitmap.Config.ARGB_8888)
        CameraManager::class.java.getDeclaredMethod("onFrame", Bitmap::class.java).apply { isAccessible = true }.invoke(cameraManager, frame)
        main.idle()
    }

    /** "[更正]" on the score list's row of that node, scrolled to as the agent would. */
    private fun VideoRecordActivity.correct(group: Int, subTitle: String) {
        findViewById<RecyclerView>(R.id.score_list).scrollToPosition(group)
        main.idleFor(Duration.ofMillis(100))
        val rows = ArrayList<View>()
        findViewById<View>(R.id.score_list).findViewsWithText(rows, subTitle, View.FIND_VIEWS_WITH_TEXT)
        (rows.single().parent as View).findViewById<View>(R.id.btu_update).performClick()
    }

    private fun results() = JSONArray(File(dir, "${number}_result_tips.json").readText())

    @Test
    fun scriptRecordedFromThePreChecksToTheUpload() {
        // The first node wants two faces in the picture.
        Backend.state["scripts"].asJsonObject["安心终身寿险"].asJsonArray[0].asJsonObject["tipsList"].asJsonArray[0].asJsonObject["faceLocation"]
            .asJsonObject.apply { addProperty("isOpen", true); addProperty("localFaceNumber", 2) }
        val order = Backend.order(no)!!
        val detail = Robolectric.buildActivity(
            RecordActivity::class.java, Intent(app, RecordActivity::class.java).putExtra("number", number).putExtra("insuranceNo", no)
                .putExtra("initTransactionInfo", order["riskParam"].asString).putExtra("makeTime", order["makeTime"].asString)
                .putExtra("fileName", key).putExtra("riskName", order["riskName"].asString).putExtra("type", "1")
                .putExtra("todoState", "2").putExtra("sign", "2").putExtra("isSign", "Y").putExtra("customerNum", "1")
        ).setup().get().also { idleUntil { it.mViewModel.time.value != null } }
        val uploads = detail.posted<String>("uploadVideo")
        detail.findViewById<View>(R.id.btuStart).performClick()
        idleUntil { shadowOf(detail).peekNextStartedActivityForResult() != null }
        val activity = recorder(shadowOf(detail).nextStartedActivityForResult.intent)
        activity.start()
        assertEquals("上海市黄浦区", activity.findViewById<TextView>(R.id.location).text)
        assertEquals("1/3", activity.findViewById<TextView>(R.id.tv_progress).text)

        // 1, the agent's introduction, the camera seeing one face: read out with the highlight following it, then (the
        // first reading not counting the node as done) played again, after which the node moves on by itself
        activity.frame(1)
        assertEquals("1人", activity.findViewById<TextView>(R.id.online_num).text.toString())
        activity.listen()
        val read = activity.findViewById<TextView>(R.id.tipsContent).text as Spanned
        assertEquals(read.length, read.getSpans(0, read.length, ForegroundColorSpan::class.java).maxOf { read.getSpanEnd(it) })
        activity.findViewById<View>(R.id.play).performClick()
        activity.listen()
        main.idleFor(Duration.ofMillis(VideoRecordActivity.DEFAULT_AUTO_SKIP_TIME))
        assertEquals("投保人身份证识别", activity.findViewById<TextView>(R.id.titleContent).text)
        // 10, the owner's ID card: the back camera's photo, handed on as the camera's callback (IdCheckAction) does, read by the
        // OCR service and matched with the order
        activity.listen()
        val card = File(app.cacheDir, "id_card.jpg").apply {
            writeBytes(Backend.cardImage(mapOf("姓名" to "张三", "公民身份号码" to "110101199003071234")))
        }
        activity.mViewModel.idCheck(card.path)
        idleUntil { activity.findViewById<TextView>(R.id.tv_state).text == "匹配成功" }
        activity.next()
        // 3, the terms: the page closes itself
        activity.listen()
        assertTrue(activity.findViewById<View>(R.id.web_layout).isShown)
        activity.findViewById<BridgeWebView>(R.id.webView).pageCalls("imageClose", "")
        activity.next()
        // 2, the owner's answer, heard by Baidu's recognizer
        EventManager.hear("了解")
        activity.listen()
        main.idleFor(Duration.ofSeconds(2))
        assertEquals("了解", activity.findViewById<TextView>(R.id.tv_keyword).text)
        activity.next()
        // 4, the owner's signature on the pad
        activity.listen()
        activity.stroke(R.id.singView)
        activity.findViewById<View>(R.id.complete).performClick()
        assertTrue(activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked)
        activity.next()
        // 12, the risk statement copied character by character
        activity.listen()
        activity.findViewById<View>(R.id.statement_write).performClick()
        val statement = activity.tip.templateContent.copyContent!!
        for (i in statement.indices) {
            assertEquals(statement.substring(i, i + 1), activity.findViewById<TextView>(R.id.statement_word).text.toString())
            activity.stroke(R.id.statement_sign)
            main.idleFor(Duration.ofMillis(SignView.WORD_PAUSE))
        }
        activity.findViewById<View>(R.id.statement_over).performClick()
        activity.next()

        // The score list: the first node lacked a face, so the quality is middling.
        assertEquals(activity.getString(R.string.str_record_middle_quality), activity.findViewById<TextView>(R.id.result_tips).text)
        activity.next()
        idleUntil { uploads.isNotEmpty() }
        assertEquals(listOf(no), uploads)
        assertTrue(activity.isFinishing)
        assertTrue(File(dir, "$key.4pm").length() > 0)
        assertTrue(File(getSaveProfileDirectory(no), "recording_complete.json").exists())
        assertEquals(
            listOf("sign_Owner.png", "copy_张三.png").sorted(),
            File(getSaveImageDirectory("sign_image", no, order["makeTime"].asString)!!).list()!!.sorted()
        )
        val results = results()
        assertEquals(6, results.length())
        assertEquals("10", results.getJSONObject(3).getString("intelBucklescore"))
        assertTrue((0 until 6).all { results.getJSONObject(it).getBoolean("templateResult") })
    }

    @Test
    fun wrongAnswerIsRetriedAndBackKeepsWhatWasRecorded() {
        DataStore.putParcelable("select_voice_recognition", TTsItemBean(12, "讯飞"))
        scripted()
        val activity = recorder()
        val updated = activity.posted<String>("updateFile")
        activity.start()
        repeat(3) {
            activity.listen()
            activity.next(skip = true)
        }
        // 2, the owner's answer, heard by iFlytek's recognizer: a wrong one, then the retry
        SpeechRecognizer.hear("不清楚")
        activity.listen()
        main.idleFor(Duration.ofSeconds(2))
        assertEquals("识别失败,识别结果为\"不清楚\"，请重试", activity.findViewById<TextView>(R.id.failed_text).text)
        assertFalse(activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked)
        SpeechRecognizer.hear("清楚")
        activity.findViewById<View>(R.id.retry).performClick()
        main.idleFor(Duration.ofSeconds(2))
        assertEquals("清楚", activity.findViewById<TextView>(R.id.tv_keyword).text)
        assertTrue(activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked)

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.confirm(activity.getString(R.string.str_exit_record_confirm_keydowm))
        assertEquals(listOf(key), updated)
        assertTrue(activity.isFinishing)
        assertEquals("10", results().getJSONObject(3).getString("intelBucklescore"))
        assertFalse(results().getJSONObject(4).getBoolean("templateResult"))
        // The video is there: the session is not opened again.
        assertTrue(File(dir, "$key.4pm").exists())
        assertTrue(Robolectric.buildActivity(VideoRecordActivity::class.java, activity.intent).setup().get().isFinishing)
    }

    @Test
    fun missingSignatureHoldsTheVideoUntilTheNodeIsCorrected() {
        scripted()
        val activity = recorder()
        val updated = activity.posted<String>("updateFile")
        activity.start()
        // 1 and 10 are skipped; from 3 "previous" goes back to 10, and on again.
        repeat(2) {
            activity.listen()
            activity.next(skip = true)
        }
        activity.listen()
        activity.findViewById<View>(R.id.preNext).performClick()
        assertEquals("投保人身份证识别", activity.findViewById<TextView>(R.id.titleContent).text)
        activity.next(skip = true)
        // 3, 2 (no answer) and the signature are skipped; the statement is entered in one go.
        repeat(3) {
            activity.listen()
            activity.next(skip = true)
        }
        activity.listen()
        activity.findViewById<View>(R.id.statement_auto).performClick()
        activity.next()
        activity.next()
        activity.confirm("双录过程中客户未完成签字，无法上传视频。请在预检列表确认未签字节点，点击更正补充签字后上传。")
        assertEquals(emptyList<String>(), updated)
        assertFalse(File(getSaveProfileDirectory(no), "recording_complete.json").exists())

        activity.correct(2, "投保人签名")
        assertEquals("[更正]  投保人签名", activity.findViewById<TextView>(R.id.titleContent).text)
        activity.listen()
        activity.stroke(R.id.singView)
        activity.findViewById<View>(R.id.complete).performClick()
        activity.next()
        activity.next()
        assertEquals(listOf(key), updated)
        assertTrue(File(getSaveProfileDirectory(no), "recording_complete.json").exists())
        assertTrue(results().getJSONObject(4).getBoolean("templateResult"))
    }

    @Test
    fun lowBatteryWarnsThenEndsTheSessionWithItsResults() {
        scripted()
        val activity = recorder()
        val updated = activity.posted<String>("updateFile")
        activity.start()
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15))
        main.idle()
        assertEquals("电量已低于20%，低于10%将自动终止双录，请按时充电避免电量耗尽影响双录！", ShadowToast.getTextOfLatestToast())
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 9))
        activity.confirm("电量已低于10%，自动退出录制！")
        assertEquals(listOf(key), updated)
        assertTrue(activity.isFinishing)
        assertEquals(6, results().length())
    }

    @Test
    fun answeredCallEndsTheSessionWithItsResults() {
        scripted()
        val activity = recorder()
        val ended = activity.posted<String>("finish_result_tel")
        activity.start()
        activity.listen()
        app.sendBroadcast(Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK))
        main.idle()
        assertEquals(listOf(number), ended)
        assertTrue(activity.isFinishing)
        assertEquals(6, results().length())
    }

    @Test
    fun idCardIsReadWithANewTokenOnceTheStoredOneHasRunOut() {
        // the OCR token stored a month ago has run out
        DataStore.putString("access_token", "24.expired")
        DataStore.putLong("access_token_expires", System.currentTimeMillis() - 1000)
        val card = File(app.cacheDir, "id_card.jpg").apply {
            writeBytes(Backend.cardImage(mapOf("姓名" to "张三", "公民身份号码" to "110101199003071234")))
        }
        val model = RecordViewModel()
        model.idCheck(card.path)
        idleUntil { model.identityInfoLiveData.value != null }
        assertEquals(true to ("张三" to "110101199003071234"), model.identityInfoLiveData.value)
    }
}
