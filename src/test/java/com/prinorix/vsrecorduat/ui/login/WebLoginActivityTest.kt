/*
 * Checks the two ways WebLoginActivity leads to LoginActivity: the page's noticeApp call passes
 * the account and password on as extras, and five taps on the title open it with none. It also
 * checks that destroying the activity leaves CookieManager empty, and that the back key goes back
 * in the WebView's history instead of closing.
 */
package com.prinorix.vsrecorduat.ui.login

import android.view.KeyEvent
import android.webkit.CookieManager
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.prinorix.vsrecorduat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebLoginActivityTest {

    @Test
    fun pageNoticeOpensLoginWithTheAccount() {
        val controller = Robolectric.buildActivity(WebLoginActivity::class.java).setup()
        val web = controller.get()
        // The cookie is set first, so the empty CookieManager after destroy shows that the
        // activity cleared it.
        CookieManager.getInstance().setCookie("https://login.example", "SESSION=1")

        web.findViewById<BridgeWebView>(R.id.webView).pageCalls("noticeApp", """{"account":"agent01","password":"123456"}""")
        val next = shadowOf(web).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("agent01", next.getStringExtra("account"))
        assertEquals("123456", next.getStringExtra("password"))
        controller.pause().stop().destroy()
        assertFalse(CookieManager.getInstance().hasCookies())
    }

    @Test
    fun fiveTitleTapsOpenPlainLoginAndBackGoesBackInThePage() {
        val web = Robolectric.buildActivity(WebLoginActivity::class.java).setup().get()
        val webView = web.findViewById<BridgeWebView>(R.id.webView)
        shadowOf(webView).pushEntryToHistory("https://login.example/sso-oauth/oauth/authorize")
        shadowOf(webView).pushEntryToHistory("https://login.example/sso-oauth/login")
        // With two history entries, one back press (down and up) gives one goBack call, and the
        // activity stays open.
        web.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        web.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)

        val title = web.findViewById<TextView>(R.id.tvContent)
        // Four taps start nothing; only the fifth opens LoginActivity, with no account extra.
        repeat(4) { title.performClick() }
        assertNull(shadowOf(web).nextStartedActivity)
        title.performClick()
        val next = shadowOf(web).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertNull(next.getStringExtra("account"))
    }
}
