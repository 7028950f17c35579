/*
 * Robolectric tests of WebRejectReasonActivity, opened with an intent carrying P2024000103, its
 * riskParam from Backend and the rejectReRecord state. One test plays the web page calling back
 * through the BridgeWebView and checks the hand-off to WebAddOrEditActivity. The other opens the
 * page with a token Backend does not accept and follows the relogin dialog to WebLoginActivity.
 * tearDown destroys the page and resets DataStore and Backend between tests.
 */
package com.prinorix.vsrecorduat.ui.reject

import android.content.Intent
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.home.WebAddOrEditActivity
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataStore
import cn.jpush.android.api.JPushInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class WebRejectReasonActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: ActivityController<WebRejectReasonActivity>

    /**
     * The token is stored before the activity is built, because setup() runs create, start and
     * resume at once and the activity must see it from its first step.
     */
    private fun open(token: String): WebRejectReasonActivity {
        Backend.start()
        DataStore.putString("x-ycore-auth-user-token", token)
        val intent = Intent(app, WebRejectReasonActivity::class.java).putExtra("number", "P2024000103")
            .putExtra("initTransactionInfo", Backend.order("P2024000103")!!["riskParam"].asString).putExtra("auditState", "rejectReRecord")
        page = Robolectric.buildActivity(WebRejectReasonActivity::class.java, intent).setup()
        return page.get()
    }

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        DataStore.clearAll()
        Backend.reset()
    }

    @Test
    fun pageGetsTheNumberAndItsCorrectionOpensTheEditPage() {
        val activity = open(Backend.start().token("agent01"))
        val web = activity.findViewById<BridgeWebView>(R.id.webView)
        // The first message to the page pairs initWaitDealVideo with the number from the intent;
        // the second's first element is the WaitDealVideo page address.
        assertEquals(listOf("initWaitDealVideo", "P2024000103"), web.sentToPage[0].toList())
        assertEquals("https://vcs-server.example/vcs/client/index.html#/WaitDealVideo", web.sentToPage[1][0])

        web.pageCalls("waitDealsInfo", "{}")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebAddOrEditActivity::class.java.name, next.component!!.className)
        assertEquals("1000", next.getStringExtra("todoState"))
        assertEquals(Backend.order("P2024000103")!!["riskParam"].asString, next.getStringExtra("initTransactionInfo"))
        // The flag's key is the order number followed by isRebuttal.
        assertTrue(DataStore.getBool("P2024000103isRebuttal"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun expiredSessionAsksToLogInAgain() {
        // An alias is set first so that its removal after the relogin tap can be seen.
        TagAliasOperatorHelper.setAlias(app, 1, "agent01")
        val activity = open("expired")
        idleUntil { activity.supportFragmentManager.fragments.any { it is OneButtonDialog } }
        activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.next).performClick()
        // The one tap clears the push alias, empties the stored token, opens the login page and
        // finishes this activity.
        idleUntil { JPushInterface.alias(app) == null }
        assertEquals("", DataStore.getString("x-ycore-auth-user-token"))
        assertEquals(WebLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
