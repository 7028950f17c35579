/*
 * Robolectric tests of the rejected-orders tab hosted in TabHost. Each test stores a Backend token
 * for one account, builds the tab, and waits with idleUntil for its asynchronous load. It then
 * checks the list order, the rb_reject badge and the page a row opens. tearDown destroys the host
 * and empties DataStore and Backend, so no token or added order reaches the next test.
 */
package com.prinorix.vsrecorduat.ui.reject

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.TabHost
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.widget.AppRadioButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class RejectFragmentTest {
    private lateinit var host: ActivityController<TabHost>

    /**
     * Orders added to Backend before this call are in the first load, because the tab loads as
     * soon as TabHost builds it.
     */
    private fun open(account: String): RecyclerView {
        DataStore.putString("x-ycore-auth-user-token", Backend.start().token(account))
        host = TabHost.with(RejectFragment())
        return host.get().findViewById(R.id.rejectList)
    }

    /**
     * Reads the adapter's data rather than the row views, so the order is checked even for rows
     * not laid out.
     */
    private fun numbers(list: RecyclerView) = (list.adapter as RejectAdapter).data.map { it.insuranceNo }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        DataStore.clearAll()
        Backend.reset()
    }

    @Test
    fun rejectedListNewestFirstWithBadgeReloadsAndOpensTheReason() {
        Backend.addOrder("""{"account":"agent01","insuranceNo":"P2024000105","daysAgo":1,"list":"rejected","auditState":"rejectMakeup"}""")
        val list = open("agent01")
        // P2024000103 is not added by this test; it comes from Backend's own rejected orders for
        // agent01, and 105, one day old, sorts ahead of it.
        idleUntil { numbers(list) == listOf("P2024000105", "P2024000103") }
        assertEquals("2", host.get().findViewById<AppRadioButton>(R.id.rb_reject).number)

        Backend.addOrder("""{"account":"agent01","insuranceNo":"P2024000106","daysAgo":10,"list":"rejected","auditState":"rejectReRecord"}""")
        LiveEventBus.get<Any>("reject").post(Unit)
        // 106 is 10 days old and lands between 105 (1 day) and 103, so 103 is older than 10 days;
        // the post on the reject channel is what makes the tab reload.
        idleUntil { numbers(list) == listOf("P2024000105", "P2024000106", "P2024000103") }
        assertEquals("3", host.get().findViewById<AppRadioButton>(R.id.rb_reject).number)

        // After the reload position 1 is 106, so the started page must carry 106 and its
        // rejectReRecord state.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.reject_reject).performClick()
        val next = shadowOf(host.get()).nextStartedActivity
        assertEquals(WebRejectReasonActivity::class.java.name, next.component!!.className)
        assertEquals("P2024000106", next.getStringExtra("number"))
        assertEquals("rejectReRecord", next.getStringExtra("auditState"))
    }

    @Test
    fun noRejectedOrderShowsTheEmptyLayoutWithoutBadge() {
        // agent02 gets no rejected order from this test.
        val list = open("agent02")
        idleUntil { host.get().findViewById<View>(R.id.load_err_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        assertFalse(host.get().findViewById<AppRadioButton>(R.id.rb_reject).isShowDot)
    }
}
