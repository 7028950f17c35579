/*
 * Hosts web sign-in in a bridge WebView. It loads either the authorize page or the logout page,
 * depending on the isExit extra, and shows load progress. It then waits for the page to call the
 * noticeApp handler with an account and password, which it forwards to LoginActivity. A title tap
 * counter offers a second way into LoginActivity and is reset on start, stop, web back navigation
 * and destroy. On destroy, the page, history, cookies and web storage are cleared.
 */
package com.prinorix.vsrecorduat.ui.login

import android.content.Intent
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.GlobalLayoutUtils
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressWebChromeClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.gyf.immersionbar.ImmersionBar

import org.json.JSONObject

import com.prinorix.vsrecorduat.base.BaseActivity

class WebLoginActivity : BaseActivity() {

    private var numberHits = 0

    override fun initData() {
        GlobalLayoutUtils(this)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
        val mWebView: BridgeWebView = findViewById(R.id.webView)
        mWebView.setDefaultHandler(DefaultHandler())
        // The progress bar follows page loading and hides once progress reaches 100.
        mWebView.webChromeClient = ProgressWebChromeClient { newProgress ->
            findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
            findViewById<ProgressBar>(R.id.progressBar).show(newProgress != 100)
        }

        // An isExit of true loads the logout URL, otherwise the authorize URL; both share the same
        // redirect URI.
        mWebView.loadUrl(if (intent.getBooleanExtra("isExit", false))"https://login.example/sso-oauth/logout?client_id=YOUR_CLIENT_ID&response_type=code&response_type=code&scope=user_info&redirect_uri=https://recorder.example/vcs/api/userOauth" else "https://login.example/sso-oauth/oauth/authorize?client_id=YOUR_CLIENT_ID&response_type=code&response_type=code&scope=user_info&redirect_uri=https://recorder.example/vcs/api/userOauth")
        mWebView.registerHandler("noticeApp") { data, _ ->
            findViewById<TextView>(R.id.tvContent).text = "确认页面"
            // The page sends a JSON string; getString throws when account or password is missing,
            // before LoginActivity is started.
            val json = JSONObject(data)
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("account", json.getString("account"))
            intent.putExtra("password", json.getString("password"))
            startActivity(intent)
            finish()
        }
        findViewById<Toolbar>(R.id.webLoginToolbar).setNavigationOnClickListener {
            findViewById<BridgeWebView>(R.id.webView).goBack()
        }
        // Five taps on the title open the plain login screen
        findViewById<TextView>(R.id.tvContent).setOnClickListener {
            numberHits++
            if (numberHits == 5) {
                startActivity(Intent(this, LoginActivity::class.java))
                numberHits = 0
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Blanking the page and clearing cookies and web storage means the next web login starts
        // without a saved session.
        findViewById<BridgeWebView>(R.id.webView).loadUrl("about:blank")
        findViewById<BridgeWebView>(R.id.webView).clearHistory()

        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        WebStorage.getInstance().deleteAllData()

        numberHits = 0
    }

    override fun onStop() {
        super.onStop()
        numberHits = 0

    }

    override fun onStart() {
        super.onStart()
        numberHits = 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the WebView history and falls through to the activity only when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<BridgeWebView>(R.id.webView).canGoBack()) {
            findViewById<BridgeWebView>(R.id.webView).goBack()
            numberHits = 0
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun initLayout(): Int {
        return R.layout.activity_login_web
    }
}
