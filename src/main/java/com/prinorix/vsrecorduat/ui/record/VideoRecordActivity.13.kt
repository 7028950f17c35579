package com.prinorix.vsrecorduat.ui.record

import android.webkit.WebChromeClient
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.DefaultHandler
import okhttp3.WebSocket
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    internal var canNext = false
    internal var isRemote = false
    internal var mainPageIndex = 0
    internal lateinit var recordTipsItems: List<RecordTipsBean>
    internal var subPageIndex = 0
    internal lateinit var websocket: WebSocket
    internal var ownerWhere = ""
    private var webUrl = ""

    internal fun showWebView(href: String) {
        val webData = JSONObject(href)
        if (webData.getString("url") == null || webData.getString("url") == "") {
            return
        }
        if (!webData.getString("url").contains("http:") && !webData.getString("url")
                .contains("https:")
        ) {
            return
        }

        findViewById<TextView>(R.id.web_title).text = webData.getString("title")
        val webLayout = findViewById<RelativeLayout>(R.id.web_layout)
        webLayout.show()
        val webview = findViewById<BridgeWebView>(R.id.webView)
        webview.settings.domStorageEnabled = true
        webview.settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        webview.settings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        webview.settings.allowFileAccess = true
        webview.settings.setAppCacheEnabled(true)
        webview.settings.userAgentString = webview.settings.userAgentString + "app/gcdrs"
        webview.setDefaultHandler(DefaultHandler())
        webview.webChromeClient = WebChromeClient()
        webData.getString("url").print()
        (webData.getString("url") + "&fromUserId=wv" + userInfoBean.id + "&vcsAccount=" + userInfoBean.account).print()


        if (isRemote) {
            //远程协助
            // remote assistance requires the web socket to be set up
            if (!::websocket.isInitialized) {
                throw UninitializedPropertyAccessException("lateinit property websocket has not been initialized")
            }
            if (ownerWhere != "本地") {
                (webData.getString("url") + "&fromUserId=wv" + userInfoBean.id + "&toUserId=wx" + ownerWhere + "&vcsAccount=" + userInfoBean.account).print()
                if (webData.getString("url").contains("?")) {
                    webUrl = webData.getString("url") + "&fromUserId=wx" + ownerWhere +
                            "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                        "x-ycore-auth-user-token", ""
                    ) + "&vcsAccount=" + userInfoBean.account
                    webview.loadUrl(
                        webData.getString("url") + "&fromUserId=wv" + userInfoBean.id + "&toUserId=wx" + ownerWhere + "&vcsToken=" + DataStore.getString(
                            "x-ycore-auth-user-token",
                            ""
                        ) + "&vcsAccount=" + userInfoBean.account
                    )
                } else {
                    webUrl = webData.getString("url") + "?fromUserId=wx" + ownerWhere +
                            "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                        "x-ycore-auth-user-token", ""
                    ) + "&vcsAccount=" + userInfoBean.account
                    webview.loadUrl(
                        webData.getString("url") + "?fromUserId=wv" + userInfoBean.id + "&toUserId=wx" + ownerWhere + "&vcsToken=" + DataStore.getString(
                            "x-ycore-auth-user-token",
                            ""
                        ) + "&vcsAccount=" + userInfoBean.account
                    )
                }
            } else {
                webUrl = webData.getString("url")
                webview.loadUrl(webData.getString("url"))
            }
        } else {
            webview.loadUrl(webData.getString("url"))
        }

        webview.registerHandler("imageClose", BridgeHandler { data, function ->
            webview.loadUrl("about:blank")
            val weblayout = findViewById<RelativeLayout>(R.id.web_layout)
            weblayout.remove()
            webview.clearFormData()
            if (!isRemote) {
                setView(1, true)
            } else {
                //通知 远程客户 网页关闭
                if (ownerWhere != "本地") {
                    val webSocketBean = WebSocketBean("command", "web_close", ownerWhere, "")
                    val json = JSON.toJSONString(webSocketBean)
                    websocket.send(json)
                }
            }

            val tips_scrollView = findViewById<TipsScrollView>(R.id.tipsScroll)
            tips_scrollView.show()
            val item_content = findViewById<HtmlTextView>(R.id.tipsContent)
            item_content.show()
            this.canNext = true
            val tips = this.recordTipsItems[this.mainPageIndex].tipsList[this.subPageIndex]
            tips.isChecked = true
            tips.isPdfViewOk = true
            val item_completed = findViewById<CheckBox>(R.id.itemCompleted)
            item_completed.isChecked = tips.isChecked
            //pdfUploadLog
            if (tips.isAutoChoose == 1) {
                val userinfo = intent.getStringExtra("insurance_no")
                mViewModel.getUploadLog(userinfo, "${tips.subTitle},pdf自动下一个节点")
                startNextPage()
            }
        })
    }

    private fun forceCloseWebView() {
        val webLayout = findViewById<RelativeLayout>(R.id.web_layout)
        webLayout.remove()
        val webview = findViewById<BridgeWebView>(R.id.webView)
        webview.setDefaultHandler(DefaultHandler())
        webview.webChromeClient = WebChromeClient()
        webview.loadUrl("about:blank")
    }

}
