package com.prinorix.vsrecorduat

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.prinorix.vsrecorduat.ui.home.HomeFragment
import com.prinorix.vsrecorduat.ui.home.WebAddOrEditActivity
import com.prinorix.vsrecorduat.ui.home.row
import com.prinorix.vsrecorduat.ui.login.LoginActivity
import com.prinorix.vsrecorduat.ui.record.posted
import com.prinorix.vsrecorduat.ui.reject.RejectFragment
import com.prinorix.vsrecorduat.ui.seting.SettingFragment
import com.prinorix.vsrecorduat.ui.upload.UploadFragment
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.widget.AppRadioButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import standin.Backend

/** Logs agent01 in through LoginActivity, as the user does, with the backend at its seed and storage mounted. */
fun logIn() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    Backend.start().reset()
    val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
        .putExtra("account", "agent01").putExtra("password", "123456")
    val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    idleUntil { login.isFinishing }
    shadowOf(login).nextStartedActivity
}

/** The tab fragment on show. */
fun MainActivity.shown() = supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MainActivityTest {

    @Before
    fun setUp() = logIn()

    @After
    fun tearDown() {
        DataStore.clearAll()
        Backend.reset()
    }

    @Test
    fun tabsSwitchAndShowTheirLists() {
        Backend.addOrder("""{"account":"agent01","insuranceNo":"P2024000110","daysAgo":3,"list":"uploaded","auditState":"pass"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(HomeFragment::class.java), main.shown())
        idleUntil { main.findViewById<RecyclerView>(R.id.homeList).row("P2024000102") != null }
        idleUntil { main.findViewById<AppRadioButton>(R.id.rb_reject).number == "1" }

        main.findViewById<View>(R.id.rb_reject).performClick()
        assertEquals(listOf(RejectFragment::class.java), main.shown())
        idleUntil { main.findViewById<RecyclerView>(R.id.rejectList).row("P2024000103") != null }
        assertEquals("1", main.findViewById<AppRadioButton>(R.id.rb_reject).number)
        main.findViewById<View>(R.id.rb_upload).performClick()
        assertEquals(listOf(UploadFragment::class.java), main.shown())
        idleUntil { main.findViewById<RecyclerView>(R.id.uploadList).row("P2024000110") != null }
        main.findViewById<View>(R.id.rb_setting).performClick()
        assertEquals(listOf(SettingFragment::class.java), main.shown())
        assertEquals("王晓明", main.findViewById<TextView>(R.id.name).text)
        assertEquals("普通女声", main.findViewById<TextView>(R.id.tvVoiceType).text)
        assertEquals("agent01", JPushInterface.alias(main))

        main.findViewById<View>(R.id.create).performClick()
        val create = shadowOf(main).nextStartedActivity
        assertEquals(WebAddOrEditActivity::class.java.name, create.component!!.className)
        assertEquals("1", create.getStringExtra("todoState"))
    }

    @Test
    fun recordedOrderComesBackForTheHomeListToUpload() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.rb_setting).performClick()
        val posted = main.posted<String>("uploadVideo")
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("insuranceNo", "P2024000101"))
        assertEquals(listOf(HomeFragment::class.java), main.shown())
        assertEquals(listOf("P2024000101"), posted)
    }
}
