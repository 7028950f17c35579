/*
 * Shows a bridge-enabled WebView page for one pending item and passes the user on to the add/edit
 * screen when the page asks. initData reads the item number, transaction info and audit state from
 * the launching intent. It then sets up a session-expiry observer, the progress bar and the JS
 * bridge handlers, and loads the page. When the page calls "waitDealsInfo", those same intent
 * values go to WebAddOrEditActivity, a per-number flag is stored, and this screen finishes.
 * initView styles the status bar, sets the title and asks the view model for update info.
 */
package com.prinorix.vsrecorduat.ui.reject

import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.home.WebAddOrEditActivity
import com.prinorix.vsrecorduat.ui.home.WebEditViewModel
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.clearCache
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressWebChromeClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.base.BaseVMActivity

class WebRejectReasonActivity : BaseVMActivity<WebEditViewModel>() {
    override fun initViewModelClass(): Class<WebEditViewModel> {
        return WebEditViewModel::class.java
    }

    override fun initLayout(): Int {
        return R.layout.activity_web_common
    }

    override fun initData() {
        // Any of these extras may be null if the launching intent omits them; the bridge handler
        // below captures them as read here.
        val number = intent.getStringExtra("number")
        val transactionInfo = intent.getStringExtra("initTransactionInfo")
        val auditState = intent.getStringExtra("auditState")
        // Session expired: ask the user to log in again
        LiveEventBus.get<String>("401").observe(this) {
            // Each "401" event opens a one-button dialog showing the event text; its action drops
            // the push alias, clears the cache and both stored auth keys, then opens login and
            // closes this screen.
            OneButtonDialog(
                    {
                        //退出登录
                        TagAliasOperatorHelper.deleteAlias(this, 1)
                        clearCache(this)
                        DataStore.removeValueWithKey("x-ycore-auth-user-token")
                        DataStore.removeValueWithKey("x-ycore-auth-expire")
                        val intent = Intent(this, WebLoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    },
                    it.toString()
            )
                    .show(supportFragmentManager, "")
        }
        val mWebView = findViewById<BridgeWebView>(R.id.webView)
        mWebView.defaultHandler = DefaultHandler()
        // The bar stays visible for every value except 100, so it hides only once loading is
        // complete.
        mWebView.webChromeClient = ProgressWebChromeClient { newProgress ->
            findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
            findViewById<ProgressBar>(R.id.progressBar).show(newProgress != 100)
        }
        mWebView.callHandler(
                "initWaitDealVideo", number
        ) {}
        mWebView.registerHandler("waitDealsInfo") { data, _ ->
            "wait deal info = $data".print()
            val intent = Intent(mWebView.context, WebAddOrEditActivity::class.java)
            intent.putExtra("initTransactionInfo", transactionInfo)
            intent.putExtra("todoState", "1000")
            intent.putExtra("auditState",auditState)
            // The key joins the number and "isRebuttal", so number "A12" gives "A12isRebuttal",
            // and a null number gives "nullisRebuttal".
            DataStore.putBool(number+"isRebuttal",true)
            startActivity(intent)
            finish()
        }
        val userAgent = mWebView.settings.userAgentString
        userAgent.print()
        // This URL is only logged; the page actually loaded below uses the WaitDealVideo route.
        val url = "https://vcs-server.example/vcs/client/index.html#/busiPage"
        url.print()
        findViewById<BridgeWebView>(R.id.webView).loadUrl("https://vcs-server.example/vcs/client/index.html#/WaitDealVideo") {
            "call back fun = $it".print()
        }
        findViewById<Toolbar>(R.id.webAdd).setNavigationOnClickListener {
            this.finish()
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
        findViewById<TextView>(R.id.tvContent).text = "查看驳回原因"
        mViewModel.getUpdateInfo()
    }
}
