package com.prinorix.vsrecorduat.jpush

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.logIn
import com.prinorix.vsrecorduat.shown
import com.prinorix.vsrecorduat.ui.login.LoginActivity
import com.prinorix.vsrecorduat.ui.login.SplashActivity
import com.prinorix.vsrecorduat.ui.reject.RejectFragment
import com.prinorix.vsrecorduat.ui.upload.UploadFragment
import com.prinorix.vsrecorduat.utils.DataStore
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = logIn()

    @After
    fun tearDown() {
        DataStore.clearAll()
        Backend.reset()
    }

    private fun open(column: String): Intent {
        PushMessageReceiver().onReceive(app, Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            .putExtra("cn.jpush.android.EXTRA", """{"column":"$column"}"""))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun openedWhileRunningShowsTheTabItNames() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            baseActivity = ComponentName(app, SplashActivity::class.java)
        }))
        val intent = open("2")
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(listOf(RejectFragment::class.java), main.shown())
    }

    @Test
    fun openedWhenNotRunningStartsTheAppOnTheTabItNames() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, open("3")).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals(listOf(UploadFragment::class.java), main.shown())
    }

    @Test
    fun anotherAgentLoggingInTakesOverTheAlias() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { JPushInterface.alias(app) == "agent01" }
        // agent01's session ends without a logout, and agent02 logs in on the same device
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("account", "agent02").putExtra("password", "654321")).setup().get()
        idleUntil { login.isFinishing }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { JPushInterface.alias(app) == "agent02" }
    }

    @Test
    fun failedAliasRegistrationIsForgottenSoTheNextLoginSetsItAgain() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { JPushInterface.alias(app) == "agent01" }
        // the push server answers the registration with an error
        PushMessageReceiver().onReceive(app, Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
            .putExtra("operation", "alias").putExtra("alias", "agent01").putExtra("code", 6002))
        assertEquals("", DataStore.getString("JG_ALIAS", ""))
    }
}
