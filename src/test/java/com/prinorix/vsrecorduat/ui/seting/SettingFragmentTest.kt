/*
 * Robolectric tests of the settings tab. Each test logs agent01 in through LoginActivity, lets
 * MainActivity store its defaults, then hosts SettingFragment in TabHost and works its rows,
 * pickers and dialogs. Bottom pickers are read through ShadowDialog, while confirm and exit
 * dialogs are read as the host's last fragment. Started pages are read through the host's shadow.
 * Speech progress is caught by a proxy listener on the SpeechSynthesizer singleton, and the main
 * looper is advanced by hand where timing matters.
 */
package com.prinorix.vsrecorduat.ui.seting

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.TabHost
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.dialog.ExitDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.login.LoginActivity
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.getSaveUploadDirectory
import com.prinorix.vsrecorduat.utils.saveDownloadFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import standin.Backend
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: ActivityController<TabHost>

    /** Logs agent01 in through the login screen (which stores the user), creates the main screen (which stores the voice defaults), then opens the tab. */
    private fun open(beforeOpening: () -> Unit = {}): View {
        Backend.start()
        // Set before the login runs, so everything after it sees external storage as mounted; the
        // cache and download checks use folders from getSaveUploadDirectory and saveDownloadFile.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("account", "agent01").putExtra("password", "123456")).setup().get()
        // Login finishes asynchronously; its next started intent is the one MainActivity is built
        // from.
        idleUntil { login.isFinishing }
        // Created and destroyed at once; the tab under test is hosted by TabHost, not by this
        // activity.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).create().destroy()
        // Runs after login and defaults but before the tab exists, so a file or flag seeded here
        // is what the tab reads when it first draws.
        beforeOpening()
        host = TabHost.with(SettingFragment())
        return host.get().findViewById(R.id.fragment)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The most recently added fragment is the dialog just shown; this throws if the host has no
     * fragment.
     */
    private fun dialogView() = host.get().supportFragmentManager.fragments.last().requireView()

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        DataStore.clearAll()
        Backend.reset()
    }

    @Test
    fun profileCardShowsTheStoredUser() {
        val v = open()
        assertEquals("王晓明", v.text(R.id.name))
        assertEquals("账号：agent01", v.text(R.id.number))
        assertEquals("所属机构：上海分公司", v.text(R.id.belong))
        assertEquals("个人代理渠道", v.text(R.id.channel))
    }

    @Test
    fun pickersStoreTheChoice() {
        val v = open()
        // Opens a picker row, idles so the bottom dialog is shown, taps one position, and requires
        // that tap to close the dialog.
        fun pick(row: Int, position: Int): RecyclerView {
            v.findViewById<View>(row).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.bottomList)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            return list
        }
        assertEquals("超高速", v.text(R.id.tvVoiceSpeed))
        val speeds = pick(R.id.rlVoiceSpeed, 0)
        assertEquals(Color.parseColor("#FF4637"), speeds.getChildAt(2).findViewById<TextView>(R.id.content).currentTextColor)
        pick(R.id.rlVoiceType, 1)
        pick(R.id.rlVoiceRecognition, 1)

        assertEquals("正常", v.text(R.id.tvVoiceSpeed))
        // Stored beans hold an id and a label, and the id need not equal the position: 百度, picked
        // at position 1, has id 11.
        assertEquals(TTsItemBean(0, "正常"), DataStore.getParcelable("select_speed", TTsItemBean::class.java))
        assertEquals(TTsItemBean(1, "普通男声"), DataStore.getParcelable("select_voice_type", TTsItemBean::class.java))
        assertEquals(TTsItemBean(11, "百度"), DataStore.getParcelable("select_voice_recognition", TTsItemBean::class.java))
    }

    @Test
    fun testVoiceSpeaksAtTheChosenSpeedUntilTheTabPauses() {
        val v = open()
        v.findViewById<View>(R.id.rlTestVoice).performClick()
        // listens to the engine as it plays: one progress step per character spoken
        val spoken = ArrayList<Int>()
        // The listener is replaced after the click, so only progress from then on is recorded; the
        // proxy answers every listener method with null.
        SpeechSynthesizer.getInstance().setSpeechSynthesizerListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SpeechSynthesizerListener::class.java)) { _, method, args ->
            if (method.name == "onSpeechProgressChanged") spoken += args[1] as Int
            null
        } as SpeechSynthesizerListener)
        // 超高速 (the login's default) is speed 15: a character every 1500 / 16 = 93 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals((1..10).toList(), spoken)
        host.pause()
        // Pausing the tab must stop the speech: a further second adds no progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(10, spoken.size)
    }

    @Test
    fun wifiOnlySwitchIsStored() {
        // A single click stores true, so the switch starts off.
        open().findViewById<View>(R.id.wifiSwitch).performClick()
        assertTrue(DataStore.getBool("isWifiNetwork"))
    }

    @Test
    fun clearCacheEmptiesTheUploadFolder() {
        // 3 shl 20 is 3 × 1048576 = 3145728 bytes, shown as 3MB; the file is written before the
        // tab opens so its first size reading includes it.
        val v = open { File(getSaveUploadDirectory(), "P2024000101/a.4pm").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3 shl 20)) }
        assertEquals("3MB", v.text(R.id.cache_size))
        v.findViewById<View>(R.id.tvCleanCache).performClick()
        // Idles so the confirm dialog exists before dialogView reads it.
        shadowOf(Looper.getMainLooper()).idle()
        dialogView().findViewById<View>(R.id.next).performClick()
        assertEquals("0MB", v.text(R.id.cache_size))
        // The upload folder itself remains but holds nothing, not even the P2024000101 subfolder.
        assertEquals(0, File(getSaveUploadDirectory()!!).list()!!.size)
    }

    @Test
    fun newerVersionShowsTheRedDotAndTapDownloadsIt() {
        val v = open()
        assertEquals("V3.0.0_300", v.text(R.id.tvVersion))
        // The dot appears only once Backend's version answer has arrived, hence the wait.
        idleUntil { v.findViewById<View>(R.id.tvVersionNew).visibility == View.VISIBLE }
        v.findViewById<View>(R.id.to_update_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("3.0.1", dialog.findViewById<TextView>(R.id.sub_content).text)
        dialog.findViewById<View>(R.id.next).performClick()
        // The new version's file must exist with a name ending in _301.apk and a length above
        // zero.
        idleUntil { File(saveDownloadFile!!).listFiles()!!.any { it.name.endsWith("_301.apk") && it.length() > 0 } }
    }

    @Test
    fun logoutRemovesTheAliasAndOpensTheLoginPage() {
        val v = open()
        TagAliasOperatorHelper.setAlias(app, 1, "agent01")
        v.findViewById<View>(R.id.btuLogout).performClick()
        // The alias is already gone after the first tap, before the exit dialog is confirmed.
        idleUntil { JPushInterface.alias(app) == null }
        assertTrue(host.get().supportFragmentManager.fragments.last() is ExitDialog)
        dialogView().findViewById<View>(R.id.btuLogout).performClick()
        val next = shadowOf(host.get()).nextStartedActivity
        assertEquals(WebLoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isExit", false))
        assertTrue(host.get().isFinishing)
    }

    @Test
    fun logoutIsRefusedWhileAnUploadRuns() {
        // The flag is set before the tab opens, so the first logout tap already sees an upload
        // running.
        val v = open { DataStore.putBool("isUpload", true) }
        v.findViewById<View>(R.id.btuLogout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.get().supportFragmentManager.fragments.last() is OneButtonDialog)
        assertEquals("当前有保单正在上传，请上传结束后操作！", dialogView().text(R.id.tv_content))
        assertNull(shadowOf(host.get()).nextStartedActivity)
    }

    @Test
    fun updateNotesPageShowsTheNewerVersionsNotes() {
        open().findViewById<View>(R.id.rlUpdate).performClick()
        val page = Robolectric.buildActivity(WebUpdateActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
        val web = page.findViewById<WebView>(R.id.webView)
        // The notes arrive asynchronously through loadDataWithBaseURL; the wait ends only on
        // Backend's exact two-line text.
        idleUntil { shadowOf(web).lastLoadDataWithBaseURL?.data == "1. 优化上传速度\n2. 修复已知问题" }
    }

    @Test
    fun pickerRowsSpanTheList() {
        open().findViewById<View>(R.id.rlVoiceSpeed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.bottomList)
        // Each picker row must be exactly as wide as the list.
        assertEquals(list.width, list.getChildAt(0).width)
    }
}
