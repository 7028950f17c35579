package com.prinorix.vsrecorduat.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.TabHost
import com.prinorix.vsrecorduat.dialog.DeleteDoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.ui.record.RecordActivity
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveDirectoryLogs
import com.prinorix.vsrecorduat.utils.getSaveDownloadFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class HomeFragmentTest {
    private lateinit var host: ActivityController<TabHost>
    private val list get() = host.get().findViewById<RecyclerView>(R.id.homeList)

    @Before
    fun setUp() = signIn()

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        DataStore.clearAll()
        Backend.reset()
    }

    private fun open(vararg rows: String) {
        host = TabHost.with(HomeFragment())
        idleUntil { rows.all { list.row(it) != null } }
    }

    /** a recorded video of the order, where the recorder leaves it */
    private fun video(insuranceNo: String) =
        File(getSaveDirectory(insuranceNo), MD5Utils.MD5(insuranceNo + Backend.order(insuranceNo)!!["makeTime"].asString) + ".4pm")
            .apply { writeBytes(ByteArray(2048)) }

    private fun click(insuranceNo: String, id: Int): Intent? {
        list.row(insuranceNo)!!.findViewById<View>(id).performClick()
        return shadowOf(host.get()).nextStartedActivity
    }

    private inline fun <reified T> dialog(): T {
        idleUntil { host.get().supportFragmentManager.fragments.any { it is T } }
        return host.get().supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    @Test
    fun waitingListShowsRowsAndReloadsOnUpdate() {
        video("P2024000102")
        open("P2024000101", "P2024000102")
        val text = { no: String, id: Int -> list.row(no)!!.findViewById<TextView>(id) }
        assertEquals("新建待录制", text("P2024000101", R.id.home_no_video).text)
        assertEquals(View.VISIBLE, text("P2024000101", R.id.home_to_record).visibility)
        assertEquals(View.GONE, text("P2024000101", R.id.home_tv_upload).visibility)
        assertEquals("新建已录制", text("P2024000102", R.id.home_no_video).text)
        assertEquals(View.VISIBLE, text("P2024000102", R.id.home_tv_upload).visibility)
        assertTrue(text("P2024000102", R.id.tvInsuranceName).text.endsWith("安康重大疾病保险"))

        Backend.addOrder("""{"account":"agent01","insuranceNo":"P2024000107","daysAgo":0,"riskName":"安心终身寿险"}""")
        LiveEventBus.get<Boolean>("update").post(true)
        idleUntil { list.row("P2024000107") != null }
    }

    @Test
    fun failedLoadOffersRetry() {
        val backend = System.getProperties()
        (backend.remove("standin.backend") as Runnable).run()
        try {
            host = TabHost.with(HomeFragment())
            idleUntil { host.get().findViewById<View>(R.id.load_err_layout).visibility == View.VISIBLE }
            assertEquals(View.GONE, host.get().findViewById<View>(R.id.refresh).visibility)
        } finally {
            signIn()
        }
        host.get().findViewById<View>(R.id.btu_retry).performClick()
        idleUntil { list.row("P2024000101") != null }
        assertEquals(View.GONE, host.get().findViewById<View>(R.id.load_err_layout).visibility)
    }

    @Test
    fun sessionEndingWithinTwoDaysAsksToLogInAgain() {
        DataStore.putString("x-ycore-auth-expire", "${System.currentTimeMillis() + 24 * 3600 * 1000L}")
        host = TabHost.with(HomeFragment())
        val dialog = dialog<OneButtonDialog>()
        assertEquals("登陆账号过期,请重新登陆！", dialog.requireView().findViewById<TextView>(R.id.tv_content).text)
        dialog.requireView().findViewById<View>(R.id.next).performClick()
        val next = shadowOf(host.get()).nextStartedActivity
        assertEquals(WebLoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isExit", false))
        assertTrue(host.get().isFinishing)
    }

    @Test
    fun newerVersionOffersUpdateRemembersCloseAndInstallsDownload() {
        open("P2024000101")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("3.0.1", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.sub_content).text)
        assertEquals("vcs-video", DataStore.getString("video_bucked"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.clear).performClick()
        assertEquals("close", DataStore.getString("3.0.1"))

        Backend.state["versions"].asJsonArray.add(JsonParser.parseString(
            """{"id":"302","type":"Android_3","checkVersion":302,"version":"3.0.2","updateDetails":"新版本","forceUpdate":false}"""))
        LiveEventBus.get<Boolean>("update").post(true)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val offered = ShadowDialog.getLatestDialog()
        assertEquals("3.0.2", offered.findViewById<TextView>(R.id.sub_content).text)
        offered.findViewById<View>(R.id.next).performClick()
        idleUntil { host.get().isFinishing }
        val install = shadowOf(host.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.prinorix.vsrecordevo.FileProvider", install.data!!.authority)
        assertTrue(File(getSaveDownloadFile() + "/中意双录3.0_302.apk").readText().startsWith("stand-in package Android_3_3.0.2.apk"))
    }

    @Test
    fun rowButtonsOpenRecordingOrTheOrderPage() {
        video("P2024000102")
        open("P2024000101", "P2024000102")
        val record = click("P2024000101", R.id.home_to_record)!!
        assertEquals(RecordActivity::class.java.name, record.component!!.className)
        assertEquals(MD5Utils.MD5("P2024000101"), record.getStringExtra("number"))
        assertEquals("1", record.getStringExtra("type"))
        assertEquals("1", record.getStringExtra("sign"))
        assertEquals("Y", record.getStringExtra("isSign"))
        assertEquals("2", click("P2024000101", R.id.home_tv_view)!!.getStringExtra("todoState"))

        val view = click("P2024000102", R.id.home_tv_view)!!
        assertEquals(RecordActivity::class.java.name, view.component!!.className)
        assertEquals("N", view.getStringExtra("isSign"))
        val edit = click("P2024000102", R.id.home_tv_edit)!!
        assertEquals(WebAddOrEditActivity::class.java.name, edit.component!!.className)
        assertEquals("1", edit.getStringExtra("todoState"))
        assertTrue(edit.getStringExtra("initTransactionInfo")!!.contains("P2024000102"))
    }

    @Test
    fun deleteRemovesTheOrderItsFolderAndKeys() {
        val folder = video("P2024000102").parentFile!!
        DataStore.putString("record_tips_" + MD5Utils.MD5("P2024000102"), "[]")
        open("P2024000102")
        click("P2024000102", R.id.home_tv_del)
        dialog<DeleteDoubleButtonDialog>().requireView().findViewById<View>(R.id.next).performClick()
        idleUntil { list.row("P2024000101") != null && list.row("P2024000102") == null }
        assertNull(Backend.order("P2024000102"))
        assertFalse(folder.exists())
        assertEquals("", DataStore.getString("record_tips_" + MD5Utils.MD5("P2024000102")))
        idleUntil { Backend.logs.any { it["logText"].asString == "投保单号：P2024000102,操作功能：首页删除视频" } }
    }

    @Test
    fun crashLogsAreSentAndTheirFoldersDeleted() {
        val logs = File(getSaveDirectoryLogs(), "logs").apply { mkdirs() }
        File(logs, "log-2024-06-01-10-00-00-1717207200000.log").writeText("java.lang.IllegalStateException: boom")
        open("P2024000101")
        idleUntil { !logs.exists() }
        val sent = Backend.logs.single { it["logType"].asString == "crash" }
        assertEquals("java.lang.IllegalStateException: boom", sent["logText"].asString)
        assertEquals("1717207200000", sent["logDateTime"].asString)
        assertEquals("agent01", sent["account"].asString)
    }
}
