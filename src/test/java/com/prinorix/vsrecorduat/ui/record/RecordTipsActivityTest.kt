/*
 * Drives RecordTipsActivity, the pre-checks screen, under Robolectric, with the user signed in and
 * ShadowStatFs supplying the free storage. record() opens the screen with the extras the order
 * detail sends, optionally picks remote recording, and taps "record". The tap's checks (storage,
 * device rules, to-do state, withdrawal, login) run against the Backend. Each test asserts either
 * the activity that starts next with its extras, or the message or dialog that stops the flow.
 * Tests that change shared Backend state restore it in finally.
 */
package com.prinorix.vsrecorduat.ui.record

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.home.signIn
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class RecordTipsActivityTest {

    /**
     * With ShadowStatFs's 4096-byte blocks, 1,000,000 available blocks is about 4 GB, above the
     * 2048M limit named in the refusal message.
     */
    @Before
    fun setUp() {
        signIn()
        // 4 GB free on the device
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    /** The pre-checks, opened by the order's detail once the tips are in; "record" tapped. */
    private fun record(no: String, remote: Boolean = false): RecordTipsActivity {
        // The extras are the order number, its MD5 as "number", and a gap of 2 minutes, as the
        // order detail passes them.
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordTipsActivity::class.java).putExtra("insuranceNo", no)
            .putExtra("number", MD5Utils.MD5(no)).putExtra("isGapMinutes", 2)
        val activity = Robolectric.buildActivity(RecordTipsActivity::class.java, intent).setup().get()
        // The remote choice (R.id.two) must be tapped before "record", because it changes what the
        // record button does and how it is labelled.
        if (remote) activity.findViewById<View>(R.id.two).performClick()
        activity.findViewById<View>(R.id.record).performClick()
        return activity
    }

    @Test
    fun localRecordingOpensTheRecorderWithTheOrderFacts() {
        val activity = record("P2024000101")
        // The checks answer asynchronously, so the test waits until an activity has been queued.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val recorder = shadowOf(activity).nextStartedActivity
        assertEquals(VideoRecordActivity::class.java.name, recorder.component!!.className)
        assertEquals(MD5Utils.MD5("P2024000101"), recorder.getStringExtra("number"))
        assertEquals("P2024000101", recorder.getStringExtra("insurance_no"))
        // The expected values are listed in the same order as the keys they are compared with.
        assertEquals(listOf("1", "Y", "2", "1"), listOf("sign", "isSign", "todoState", "haveLocation").map { recorder.getStringExtra(it) })
        assertEquals(Backend.order("P2024000101")!!["makeTime"].asString, recorder.getStringExtra("makeTime"))
        // The recorder receives a SerializableMap of role to name. The owner sits under "Owner".
        assertEquals("张三", (recorder.extras!!.get("locationList") as SerializableMap).map["Owner"])
        // The pre-checks finish once the recorder is started.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun numberMissingFromTheIntentIsTakenFromTheRiskParam() {
        // The intent below has neither "insuranceNo" nor "number", so the screen can only take the
        // order number from the risk parameter injected here.
        DataPoolUtils.injectRiskParam(Backend.order("P2024000101")!!["riskParam"].asString)
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordTipsActivity::class.java).putExtra("isGapMinutes", 2)
        val activity = Robolectric.buildActivity(RecordTipsActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.record).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("P2024000101", shadowOf(activity).nextStartedActivity.getStringExtra("insurance_no"))
    }

    @Test
    fun freedSpaceLetsTheNextTapRecordOnce() {
        // 400 MB free: refused
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 100_000, 100_000)
        // With 100,000 blocks (about 400 MB) the tap is refused with the storage toast.
        val activity = record("P2024000101")
        idleUntil { ShadowToast.getTextOfLatestToast() == "存储空间不足2048M，请清理后再试！" }
        // A null means nothing was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        // space freed, "record" tapped again: the recorder opens once, after all of this tap's answers are in
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val model = activity.mViewModel
        // This snapshots the three LiveData values before the second tap.
        val answers = listOf(model.mobileCheckData.value, model.selTransactionTodoData.value, model.businessOrderInformationData.value)
        activity.findViewById<View>(R.id.record).performClick()
        // The wait compares by identity (!==), so it ends only after each of the three answers has
        // been posted again by this tap, even if the new value equals the old one.
        idleUntil {
            listOf(model.mobileCheckData.value, model.selTransactionTodoData.value, model.businessOrderInformationData.value)
                .zip(answers).all { (now, before) -> now !== before }
        }
        // generateSequence drains every started activity until null. Exactly one entry proves the
        // recorder was not started once per answer.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(listOf(VideoRecordActivity::class.java.name), started.map { it.component!!.className })
    }

    @Test
    fun remoteRecordingOpensTheInvitation() {
        val activity = record("P2024000102", remote = true)
        // In remote mode the record button carries the "next step" label.
        assertEquals("下一步", activity.findViewById<TextView>(R.id.record).text)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val invitation = shadowOf(activity).nextStartedActivity
        assertEquals(ShareWeChatActivity::class.java.name, invitation.component!!.className)
        assertEquals(
            listOf("P2024000102", "李四", "李小四", "8", "1", "SH01", "10001", "N", "0"),
            listOf("insuranceNo", "owner", "insured", "insuredYear", "todoState", "subInsurerCode", "user_id", "isSign", "sign")
                .map { invitation.getStringExtra(it) }
        )
    }

    @Test
    fun mobileCheckBlocksThisDevice() {
        // The rule uses this device's own brand and model, so the backend's device list matches
        // exactly the test device with param "02".
        val rule = JsonParser.parseString(
            """{"brand": "${SystemUtil.getDeviceBrand()}", "model": "${SystemUtil.getSystemModel()}", "param": "02", "tipLocal": "该机型不支持本地双录"}"""
        )
        // Backend.state is shared, so the rule is removed in finally.
        Backend.state["devices"].asJsonArray.add(rule)
        try {
            val activity = record("P2024000101")
            idleUntil { activity.dialog("该机型不支持本地双录") != null }
            // Idling after the dialog lets any start still queued on the main looper run before
            // the null check.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            Backend.state["devices"].asJsonArray.remove(rule)
        }
    }

    @Test
    fun withdrawnOrderGoesBackToTheList() {
        Backend.order("P2024000101")!!.addProperty("withdrawn", true)
        try {
            val activity = record("P2024000101")
            // The subscription is made right after the tap, and the dialog is confirmed only
            // later, so the selTransactionTodoData event that follows the confirmation is
            // captured.
            val back = activity.posted<Boolean>("selTransactionTodoData")
            idleUntil { activity.dialog("该投保单：P2024000101已撤单,将返回首页！") != null }
            activity.dialog("该投保单：P2024000101已撤单,将返回首页！")!!.findViewById<View>(R.id.next).performClick()
            idleUntil { back.isNotEmpty() }
            assertTrue(activity.isFinishing)
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            Backend.order("P2024000101")!!.remove("withdrawn")
        }
    }

    @Test
    fun toDoCheckAfterTheLoginLapsedOffersTheLogin() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordTipsActivity::class.java).putExtra("insuranceNo", "P2024000101")
        val activity = Robolectric.buildActivity(RecordTipsActivity::class.java, intent).setup().get()
        // The test waits for the initial loads to finish so that they cannot run with the lapsed
        // token set below.
        idleUntil { activity.mViewModel.userInfoLiveData.value != null && activity.mViewModel.buryingPointData.value != null }
        // the session ends between the device check and the to-do check
        DataStore.putString("x-ycore-auth-user-token", "lapsed")
        // The to-do query is made directly with the lapsed token.
        activity.mViewModel.getSelTransactionTodo("P2024000101")
        // getData is called with the step one past RecordTipsActivity.ALLOW_NEXT, without tapping
        // "record".
        activity.getData(RecordTipsActivity.ALLOW_NEXT + 1)
        idleUntil { activity.dialog("登录已失效，请重新登录") != null }
        activity.dialog("登录已失效，请重新登录")!!.findViewById<View>(R.id.next).performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(WebLoginActivity::class.java.name, login.component!!.className)
        // The login screen is opened with isExit = true.
        assertTrue(login.getBooleanExtra("isExit", false))
    }
}
