package com.prinorix.vsrecorduat.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.ui.record.RecordActivity
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Backend
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class WebAddOrEditActivityTest {

    @Before
    fun setUp() = signIn()

    @After
    fun tearDown() {
        DataStore.clearAll()
        Backend.reset()
    }

    private fun open(todoState: String, order: String?) = Robolectric.buildActivity(WebAddOrEditActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebAddOrEditActivity::class.java).putExtra("todoState", todoState)
            .putExtra("initTransactionInfo", order)).setup().get()

    @Test
    fun pageSavesTheOrderAndRecordingOpens() {
        val order = Backend.order("P2024000102")!!["riskParam"].asString
        val page = open("1", order)
        val web = page.findViewById<BridgeWebView>(R.id.webView)
        assertEquals("https://vcs.example/vcs/client/index.html#/busiPage", web.url)
        // The page is sent the session token first, URL-encoded, then the order JSON unchanged, in
        // that order.
        val token = URLEncoder.encode(DataStore.getString("x-ycore-auth-user-token"), "UTF-8")
        assertEquals(listOf("webCallToken" to token, "initTransactionInfo" to order), web.sentToPage.map { it[0] to it[1] })

        // The page hands back the order with the applicant's name changed, and Backend then holds
        // the new name.
        web.pageCalls("nextStep", order.replace("\"李四\"", "\"李思\""))
        idleUntil { page.isFinishing }
        assertEquals("李思", Backend.order("P2024000102")!!["appntName"].asString)
        val record = shadowOf(page).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, record.component!!.className)
        // The recording screen gets the MD5 of the order number, the same base name recorded()
        // uses for a recording's script files.
        assertEquals(MD5Utils.MD5("P2024000102"), record.getStringExtra("number"))
        assertEquals("2", record.getStringExtra("type"))
        assertEquals("N", record.getStringExtra("isSign"))
        assertEquals("2", record.getStringExtra("customerNum"))
    }

    @Test
    fun endedSessionAsksToLogInAgain() {
        // signIn has already run, so this reset ends the session that the stored token belongs to.
        Backend.reset()
        val page = open("2", null)
        assertEquals("https://vcs.example/vcs/client/index.html#/busiViewPage", page.findViewById<BridgeWebView>(R.id.webView).url)
        idleUntil { page.supportFragmentManager.fragments.any { it is OneButtonDialog } }
        val dialog = page.supportFragmentManager.fragments.filterIsInstance<OneButtonDialog>().first().requireView()
        assertEquals("登录已失效，请重新登录", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.next).performClick()
        assertEquals(WebLoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Confirming the dialog clears the stored token as web login opens.
        assertEquals("", DataStore.getString("x-ycore-auth-user-token"))
    }
}
