/*
 * Runs LoginActivity against Backend: login from account and password extras, from the form, and
 * after failed extras, plus the separate dismissal of its two loading dialogs. A successful login
 * finishes the activity, starts MainActivity and stores userInfo in DataStore. A refused one
 * toasts the server's message and leaves the token empty. This class doesn't call signIn: setUp
 * only starts Backend, so each test begins logged out, and tearDown clears DataStore and resets
 * Backend.
 */
package com.prinorix.vsrecorduat.ui.login

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.dialog.ProgressDialog
import com.prinorix.vsrecorduat.dialog.ProgressDialogText
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.utils.DataStore
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        Backend.start()
    }

    @After
    fun tearDown() {
        DataStore.clearAll()
        Backend.reset()
    }

    @Test
    fun extrasLogInAndOpenMain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("account", "agent01").putExtra("password", "123456")
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        idleUntil { login.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The stored user is the server's answer for agent01.
        assertEquals("王晓明", (DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean).username)
    }

    @Test
    fun wrongPasswordShowsTheServersAnswer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = login.findViewById<Button>(R.id.btuLogin)
        button.performClick()
        // Empty fields are refused before any request: the toast is already there without idling.
        assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.etAccount).setText("agent01")
        login.findViewById<EditText>(R.id.etPassword).setText("000000")
        button.performClick()
        // With a wrong password, the toast is the server's text, no screen opens and no token is
        // stored.
        idleUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", DataStore.getString("x-ycore-auth-user-token"))
    }

    @Test
    fun correctedPasswordIsSentAfterTheExtrasFailed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("account", "agent01").putExtra("password", "000000")
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        idleUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }

        // Only the password is typed before the retry, so the account field must still hold
        // agent01 from the extras.
        login.findViewById<EditText>(R.id.etPassword).setText("123456")
        login.findViewById<Button>(R.id.btuLogin).performClick()
        idleUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachLoadingDialogIsDismissedByItsOwnCall() {
        // Fragment transactions commit on the main looper, so it is idled before the activity's
        // fragments are listed.
        val shown = { activity: LoginActivity ->
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.fragments.map { it.javaClass }
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.showLoadingTextDialog("合并中", false)
        // Dismissing the progress dialog leaves the text dialog shown; only dismissTextDialog
        // removes it.
        login.dismissProgressDialog()
        assertEquals(listOf(ProgressDialogText::class.java), shown(login))
        login.dismissTextDialog()
        assertTrue(shown(login).isEmpty())

        val other = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        other.showLoadingDialog()
        // The same check reversed on a fresh activity: the text dismissal leaves the progress
        // dialog alone.
        other.dismissTextDialog()
        assertEquals(listOf(ProgressDialog::class.java), shown(other))
        other.dismissProgressDialog()
        assertTrue(shown(other).isEmpty())
    }
}
