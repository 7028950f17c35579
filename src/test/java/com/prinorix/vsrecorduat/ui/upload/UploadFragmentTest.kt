/*
 * Robolectric tests of the uploaded-orders tab. setUp signs in, adds two agent01 orders to
 * Backend, 10 and 60 days old, and hosts UploadFragment in TabHost. Tests read the laid-out rows
 * and change the time filter through its popup list. They also deliver a push notice through
 * PushMessageReceiver to make the tab reload.
 */
package com.prinorix.vsrecorduat.ui.upload

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.TabHost
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.jpush.PushMessageReceiver
import com.prinorix.vsrecorduat.ui.home.signIn
import com.prinorix.vsrecorduat.utils.DataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.Backend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class UploadFragmentTest {
    private lateinit var host: ActivityController<TabHost>
    /**
     * A getter, so each use looks the list up again in the current host.
     */
    private val list get() = host.get().findViewById<RecyclerView>(R.id.uploadList)

    @Before
    fun setUp() {
        signIn()
        Backend.addOrder("""{"account":"agent01","insuranceNo":"P2024000110","daysAgo":10,"list":"uploaded","auditState":"grabbed"}""")
        Backend.addOrder("""{"account":"agent01","insuranceNo":"P2024000111","daysAgo":60,"list":"uploaded","auditState":"auditing"}""")
        host = TabHost.with(UploadFragment())
    }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        DataStore.clearAll()
        Backend.reset()
    }

    /** the rows shown (the footer aside), as insurance number and audit label */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.upload_state) != null }
        .map { it.findViewById<TextView>(R.id.insuranceCodeValue).text.toString() to it.findViewById<TextView>(R.id.upload_state).text.toString() }

    private fun choose(label: String) {
        host.get().findViewById<TextView>(R.id.select_uploaded_time).performClick()
        // The time choices open in a popup window, found as the application's latest one.
        val times = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.bottomList)
        idleUntil { times.childCount == 4 }
        (0 until 4).map { times.getChildAt(it) }.first { it.findViewById<TextView>(R.id.content).text == label }.performClick()
    }

    @Test
    fun uploadedListFollowsTheTimeFilter() {
        // Under the default one-month filter only the 10-day order shows; the 60-day one falls
        // outside it.
        idleUntil { rows() == listOf("P2024000110" to "人工质检中") }
        assertEquals("近一个月", host.get().findViewById<TextView>(R.id.select_uploaded_time).text)
        choose("三个月")
        idleUntil { rows() == listOf("P2024000110" to "人工质检中", "P2024000111" to "待人工质检") }
        choose("全部")
        // 全部 adds P2024000104, already held by Backend, after the two orders added in setUp.
        idleUntil { rows().size == 3 && rows()[2] == ("P2024000104" to "通过") }
        assertEquals("全部", host.get().findViewById<TextView>(R.id.select_uploaded_time).text)
    }

    @Test
    fun pushNoticeRefreshesTheList() {
        idleUntil { rows() == listOf("P2024000110" to "人工质检中") }
        // The state is changed in Backend only; the push notice with column 3 makes the tab fetch
        // it again, and exemption then shows as 系统质检通过.
        Backend.order("P2024000110")!!.addProperty("auditState", "exemption")
        PushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(),
            Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", """{"column":"3"}"""))
        idleUntil { rows() == listOf("P2024000110" to "系统质检通过") }
    }
}
