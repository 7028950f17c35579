/*
 * Runs SplashActivity through its start paths. With no token it opens web login. A denied storage
 * permission ends it with a toast. A deep link carrying an OAuth code logs in, or, when Backend
 * refuses the login, leaves the splash in place. Each test advances the main looper by two seconds
 * so the splash's delayed step runs before the next activity is read. There is no setUp: tests
 * that need Backend start it themselves, and tearDown clears DataStore and resets Backend.
 */
package com.prinorix.vsrecorduat.ui.login

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.DataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.Backend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() {
        DataStore.clearAll()
        Backend.reset()
    }

    /**
     * Without this grant the splash asks for both permissions, which is what the denial test
     * relies on.
     */
    private fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @Test
    fun startWithoutTokenOpensWebLogin() {
        grant()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WebLoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun deniedStoragePermissionToastsAndCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The splash asked through a permission request; answering every requested permission with
        // DENIED under the same request code drives its refusal path.
        val asked = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()

        // Only the end of the toast text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("是适配录制的必要权限，请同意"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun deepLinkCodeLogsInAndOpensMain() {
        Backend.start()
        grant()
        // Backend issues the code for agent01, and it rides in the link's "code" query parameter.
        val link = Uri.parse("https://recorder.example/vcs/api/userOauth?code=" + Backend.oauthCode("agent01"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // single() demands exactly one dialog. By the time it shows, the login has already stored
        // the user and a token, before it is confirmed.
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<OneButtonDialog>().single()
        assertEquals("当前用户已切换至agent01账号", dialog.requireView().findViewById<TextView>(R.id.tv_content).text)
        assertEquals("agent01", (DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean).account)
        assertTrue(DataStore.getString("x-ycore-auth-user-token").isNotEmpty())
        dialog.requireView().findViewById<View>(R.id.next).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // the store was cleared: the main screen writes the voice defaults that the Settings tab reads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // MainActivity is built from the very intent the splash started.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.findViewById<View>(R.id.rb_setting).performClick()
        assertEquals("普通女声", main.findViewById<TextView>(R.id.tvVoiceType).text)
    }

    @Test
    fun deepLinkLoginRefusedByTheServerLeavesTheSplashStanding() {
        Backend.start()
        grant()
        // the account's password is no longer the phone's last six digits: the server refuses the login
        Backend.state["users"].asJsonArray.map { it.asJsonObject }.first { it["account"].asString == "agent01" }
            .addProperty("password", "000000")
        val link = Uri.parse("https://recorder.example/vcs/api/userOauth?code=" + Backend.oauthCode("agent01"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // A refused deep-link login shows no dialog, starts nothing and stores no token.
        assertTrue(splash.supportFragmentManager.fragments.none { it is OneButtonDialog })
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals("", DataStore.getString("x-ycore-auth-user-token"))
    }
}
