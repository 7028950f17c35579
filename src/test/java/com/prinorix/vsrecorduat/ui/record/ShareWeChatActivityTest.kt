/*
 * Exercises ShareWeChatActivity, the remote-recording invitation screen, for order P2024000102
 * under Robolectric. open() builds the intent the pre-checks send, and callers can append extras
 * that override it. pick() assigns customers to a window through that window's picker sheet.
 * share() fills window 2, opens the invitation sheet and shares it. Tests check the names in each
 * window, whether inviting is enabled, the payload the screen logs to the Backend, the WeChat
 * reply through WXEntryActivity, and the extras handed to VideoRecordActivity. Most tests preset
 * "isOneOpen", the flag that the first test shows being set by the invitation prompt's button.
 */
package com.prinorix.vsrecorduat.ui.record

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinorix.vsrecordevo.wxapi.WXEntryActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.dialog.InvitationPromptDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.home.signIn
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class ShareWeChatActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val no = "P2024000102"

    @Before
    fun setUp() {
        signIn()
        // WeChat is registered with the application before any test shares.
        WechatHelper.regToWx(app)
    }

    /** The invitation for order P2024000102 (李四 insures his son 李小四, 8), opened by the pre-checks. */
    private fun open(vararg more: Pair<String, String>): ShareWeChatActivity {
        val intent = Intent(app, ShareWeChatActivity::class.java).putExtra("insuranceNo", no).putExtra("owner", "李四")
            .putExtra("insured", "李小四").putExtra("secondInsured", "").putExtra("thirdInsured", "").putExtra("todoState", "1")
            .putExtra("subInsurerCode", "SH01").putExtra("user_id", "10001").putExtra("isSign", "N").putExtra("haveLocation", "1")
            .putExtra("sign", "0").putExtra("insuredYear", "8").putExtra("secondInsuredYear", "").putExtra("thirdInsuredYear", "")
            .putExtra("makeTime", Backend.order(no)!!["makeTime"].asString)
        // putExtra replaces an existing key, so the pairs passed in override the defaults above,
        // such as the empty second and third insured.
        more.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(ShareWeChatActivity::class.java, intent).setup().get()
    }

    /**
     * names() reads tv_name from each laid-out row of the list, in order.
     */
    private fun ShareWeChatActivity.names(list: Int): List<String> = findViewById<RecyclerView>(list)
        .let { rows -> (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() } }

    /** A window's picker (window 2's unless named): these names ticked, then "确定". */
    private fun ShareWeChatActivity.pick(vararg names: String, window: Int = R.id.add2) {
        // The picker is a dialog. Idling the main looper lets it show before getLatestDialog() is
        // read.
        findViewById<View>(window).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        val rows = sheet.findViewById<RecyclerView>(R.id.buttonList)
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.one) }.filter { it.text in names }.forEach { it.performClick() }
        // Tapping "determine" commits the ticked names to the window. The idle that follows lets
        // the lists rebind.
        sheet.findViewById<View>(R.id.determine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Both customers in window 2, invited, and the invitation shared to WeChat. */
    private fun ShareWeChatActivity.share(): Dialog {
        // Both customers go into window 2, which the test expects to enable the invitation.
        pick("李四", "李小四的监护人")
        findViewById<View>(R.id.invite_customers).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        // share_one shares window 2's invitation. The sheet is returned so callers can check its
        // name line or tap its next and cancel buttons.
        sheet.findViewById<View>(R.id.share_one).performClick()
        return sheet
    }

    @Test
    fun windowsTakeTheCustomersAndEnableTheInvitation() {
        val activity = open()
        // single() fails unless exactly one invitation prompt is shown on the first opening.
        val prompt = activity.supportFragmentManager.fragments.filterIsInstance<InvitationPromptDialog>().single()
        // Ten seconds of main-looper time pass before the prompt's button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        prompt.requireView().findViewById<View>(R.id.tv_button).performClick()
        // Tapping the prompt's button stores isOneOpen = true.
        assertTrue(DataStore.getBool("isOneOpen"))
        // Window 1 starts out holding the agent alone.
        assertEquals(listOf("王晓明(代理人)"), activity.names(R.id.add1List))
        activity.pick("李四", "李小四的监护人")
        assertEquals(listOf("李四", "李小四的监护人"), activity.names(R.id.add2List))
        assertTrue(activity.findViewById<View>(R.id.invite_customers).isEnabled)
        // Clearing the first row of window 2 leaves one customer there, and inviting is disabled
        // again.
        activity.findViewById<RecyclerView>(R.id.add2List).getChildAt(0).findViewById<View>(R.id.clear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("李小四的监护人"), activity.names(R.id.add2List))
        assertFalse(activity.findViewById<View>(R.id.invite_customers).isEnabled)
        // Tapping screen_three_layout shows the third window.
        activity.findViewById<View>(R.id.screen_three_layout).performClick()
        assertTrue(activity.findViewById<View>(R.id.invitation_screen_three_Layout).isShown)
    }

    @Test
    fun cancelledPickerGivesTheWindowsNamesBack() {
        DataStore.putBool("isOneOpen", true)
        val activity = open()
        activity.pick("李四", "李小四的监护人")
        // Reopening the picker and cancelling it empties window 2. The same names can then be
        // picked again.
        activity.findViewById<View>(R.id.add2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), activity.names(R.id.add2List))
        assertFalse(activity.findViewById<View>(R.id.invite_customers).isEnabled)
        activity.pick("李四", "李小四的监护人")
        assertEquals(listOf("李四", "李小四的监护人"), activity.names(R.id.add2List))
    }

    @Test
    fun shareSendsTheMiniProgramAndWeChatAnswers() {
        DataStore.putBool("isOneOpen", true)
        val activity = open()
        val sheet = activity.share()
        // The sheet names the invited customers, joined by the Chinese list comma.
        assertEquals("邀请李四、李小四的监护人", sheet.findViewById<TextView>(R.id.name_two).text)
        idleUntil { Backend.logs.any { it["logText"].asString.contains("分享第二个窗口数据") } }
        // The shared data is the JSON in the Backend log text that follows the marker.
        val shared = JSONObject(Backend.logs.last { it["logText"].asString.contains("分享第二个窗口数据") }["logText"].asString.substringAfter("数据："))
        assertEquals(listOf("李四", "李小四的监护人", "1"), listOf("owner", "insuredValue", "todoState").map { shared.getString(it) })
        // roomID is exactly 10 digits and shareCode exactly 6 digits.
        assertTrue(shared.getString("roomID").matches(Regex("\\d{10}")) && shared.getString("shareCode").matches(Regex("\\d{6}")))
        // The test subscribes to share_success before WeChat answers, so the answer's event is
        // captured.
        val answers = activity.posted<Int>("share_success")
        // A WXEntryActivity receiving ERR_OK plays the WeChat app's reply to the shared message.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        idleUntil { answers.isNotEmpty() }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // After a successful share, the sheet's next button is clickable.
        assertTrue(sheet.findViewById<View>(R.id.next).isClickable)
    }

    @Test
    fun nextEntersTheRemoteRecording() {
        DataStore.putBool("isOneOpen", true)
        val activity = open()
        // In this test, next is tapped straight after sharing, without a WeChat reply.
        activity.share().findViewById<View>(R.id.next).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val recorder = shadowOf(activity).nextStartedActivity
        assertEquals(VideoRecordActivity::class.java.name, recorder.component!!.className)
        assertTrue(recorder.getBooleanExtra("remote", false))
        val room = recorder.getStringExtra("room_id")!!
        // to_user_id is the room id followed by the user id "10001".
        assertEquals(room + "10001", recorder.getStringExtra("to_user_id"))
        assertEquals(listOf(no, "10001", "N", "0", "1"), listOf("insurance_no", "user_id", "isSign", "sign", "todoState").map { recorder.getStringExtra(it) })
        // A single share produces a single share id.
        val customer = recorder.getStringArrayListExtra("shareId")!!.single()
        // The owner and the first insured both map to that share id, since they were invited
        // together.
        assertEquals(mapOf("投保人" to customer, "第一被保人" to customer), (recorder.extras!!.get("customerType") as SerializableMap).map)
        // The window-2 roles use the names as picked, including the guardian entry.
        assertEquals(mapOf("Owner" to "李四", "Insured" to "李小四的监护人"), (recorder.extras!!.get("twoNameList") as SerializableMap).map)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reopenedInvitationEntersTheRecordingOnce() {
        DataStore.putBool("isOneOpen", true)
        val activity = open()
        // The first sheet is cancelled after its share, and the invitation is opened and shared
        // again.
        activity.share().findViewById<View>(R.id.cancel).performClick()
        activity.findViewById<View>(R.id.invite_customers).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.share_one).performClick()
        sheet.findViewById<View>(R.id.next).performClick()
        // The wait ends when the screen finishes, and the idle that follows lets any second start
        // land. The null then shows only one recorder was started.
        idleUntil { activity.isFinishing }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VideoRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun windowsOneAndThreeHandTheirRolesToTheRecorder() {
        DataStore.putBool("isOneOpen", true)
        // The overrides add a second insured aged 40 and a third insured aged 30.
        val activity = open("secondInsured" to "李二", "secondInsuredYear" to "40", "thirdInsured" to "李三", "thirdInsuredYear" to "30")
        activity.pick("李四", "李小四的监护人")
        // Window 1 takes the third insured, so that person is recorded beside the agent rather
        // than invited.
        activity.pick("李三", window = R.id.add1)
        activity.findViewById<View>(R.id.screen_three_layout).performClick()
        // Window 3 takes the second insured. share_two below shares this window's invitation.
        activity.pick("李二", window = R.id.add3)
        activity.findViewById<View>(R.id.invite_customers).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.share_one).performClick()
        sheet.findViewById<View>(R.id.share_two).performClick()
        sheet.findViewById<View>(R.id.next).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val recorder = shadowOf(activity).nextStartedActivity
        // The second insured was invited by window 3's share, the third insured is with the agent in window 1.
        assertEquals(recorder.getStringArrayListExtra("shareId")!![1], (recorder.extras!!.get("rote") as SerializableMap).map["SecondInsured"])
        // Only the third insured is listed with window 1's role names.
        assertEquals(mapOf("ThirdInsured" to "李三"), (recorder.extras!!.get("oneNameList") as SerializableMap).map)
    }

    /** The screen goes away while the invitation prompt still counts down. */
    @Test
    fun promptCountdownEndsWithTheScreen() {
        // A second screen is built with the intent of the one open() already created, so its
        // prompt countdown runs.
        val screen = Robolectric.buildActivity(ShareWeChatActivity::class.java, open().intent).setup()
        screen.pause().stop().destroy()
        // Ten seconds pass after destroy, past the prompt's countdown. The test passes if nothing
        // fails after the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }
}
