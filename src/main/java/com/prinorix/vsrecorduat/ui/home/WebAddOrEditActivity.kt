package com.prinorix.vsrecorduat.ui.home

import android.content.Intent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.ui.record.RecordActivity
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.clearCache
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressWebChromeClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_web_common.*
import com.prinorix.vsrecorduat.base.BaseVMActivity

class WebAddOrEditActivity : BaseVMActivity<WebEditViewModel>() {

    /**
     * insuranceNo from the latest "nextStep" payload; it stays empty when the payload has no such
     * key, and then no recording screen is opened.
     */
    private var number = ""

    override fun initData() {
        // The event's message is shown in a one-button dialog; pressing it removes the push alias,
        // cache and stored token and expiry, then opens login and closes this screen.
        LiveEventBus.get<String>("401").observe(this, Observer {
            val dialog = OneButtonDialog({
                //删除极光推送别名
                TagAliasOperatorHelper.deleteAlias(this, 1)

                clearCache(this)
                DataStore.removeValueWithKey("x-ycore-auth-user-token")
                DataStore.removeValueWithKey("x-ycore-auth-expire")
                val login = Intent(this, WebLoginActivity::class.java)
                startActivity(login)
                finish()
            }, it.toString())
            dialog.show(supportFragmentManager, "")
        })
        mViewModel.saveResultLiveData.observe(this, Observer {
            // Order information is only observed once a save result has arrived, so navigation
            // never runs before the save completes.
            mViewModel.businessOrderInformationData.observe(this, Observer {

                if (number.isNotEmpty()) {
                    val record = Intent(this, RecordActivity::class.java)
                    // number is the MD5 of insuranceNo, and fileName is the MD5 of insuranceNo and
                    // makeTime joined as one string.
                    record.putExtra("number", MD5Utils.MD5(it.insuranceNo))
                    record.putExtra("fileName", MD5Utils.MD5(it.insuranceNo + it.makeTime))
                    record.putExtra("insuranceNo", it.insuranceNo)
                    record.putExtra("riskName", it.riskName)
                    record.putExtra("type", "2")
                    record.putExtra("todoState", it.todoState)
                    // param is a JSON array of key/value objects; only SignNum, isSign and
                    // customerNum are copied, as extras sign, isSign and customerNum, and an
                    // absent key leaves its extra unset.
                    val parseArray = JSON.parseArray(it.param)
                    for (i in 0 until parseArray.size) {
                        val json = JSON.parseObject(parseArray[i].toString())
                        when (json.getString("key")) {
                            "SignNum" -> record.putExtra("sign", JSON.parseObject(parseArray[i].toString()).getString("value"))
                            "isSign" -> record.putExtra("isSign", JSON.parseObject(parseArray[i].toString()).getString("value"))
                            "customerNum" -> record.putExtra("customerNum", JSON.parseObject(parseArray[i].toString()).getString("value"))
                        }
                    }
                    record.putExtra("auditState", intent?.getStringExtra("auditState"))
                    startActivity(record)
                    LiveEventBus.get<Boolean>("update").post(true)
                }
                // The screen closes whether or not a recording was started.
                finish()
            })

        })
    }

    override fun initViewModelClass(): Class<WebEditViewModel> = WebEditViewModel::class.java

    override fun initView() {
        webView.clearCache(true)
        // Optional; when null, the initTransactionInfo handler is never called.
        var order =  intent.getStringExtra("initTransactionInfo")
        val todoState = intent.getStringExtra("todoState")
        mViewModel.getUpdateInfo()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init()
        webView.defaultHandler = DefaultHandler()
        webView.webChromeClient = ProgressWebChromeClient {
            progressBar.progress = it
            progressBar.show(it != 100)
        }
        // "1000" loads the reject page, "2" the view page, and any other value, null included, the
        // edit page.
        when(todoState){
            "1000"->{
                webView.loadUrl("https://vcs.example/vcs/client/index.html#/busiRejectPage")
            }
            "2"->{
                webView.loadUrl("https://vcs.example/vcs/client/index.html#/busiViewPage")
            }
            else ->{
                webView.loadUrl("https://vcs.example/vcs/client/index.html#/busiPage")
            }
        }
        // The token is URL-encoded as UTF-8 before reaching the page's webCallToken handler; the
        // reply is only printed.
        webView.callHandler("webCallToken", URLEncoder.encode(DataStore.getString("x-ycore-auth-user-token"),"UTF-8")) {
            print("WebAddOrEditActivity = $it")
        }
        webView.registerHandler("nextStep") { data, function ->
            try {
                // The payload is a key/value array; the first insuranceNo entry wins, and without
                // one number becomes empty.
                val parseArray = JSON.parseArray(data)
                var str = ""
                for (i in 0 until parseArray.size){
                    val json = parseArray[i] as com.alibaba.fastjson.JSONObject
                    if(json.getString("key") == "insuranceNo"){
                        str = json.getString("value")
                        break
                    }
                }
                number = str
                val json = JSONObject()
                // The whole payload is saved wrapped as {"param": payload}; if parsing or the cast
                // fails, the exception is printed and the page's callback is never answered.
                json.put("param",data)
                DataPoolUtils.injectRiskParam(data)
                mViewModel.saveTransaction(json.toString())
                mViewModel.getBusinessOrderInformation(number)

                function.onCallBack("")
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
        if(order != null){
            webView.callHandler("initTransactionInfo",order){
                print("call back = $it")
            }
        }
        webAdd.setNavigationOnClickListener {
            finish()
        }
    }

    override fun initLayout(): Int = R.layout.activity_web_common

    override fun onDestroy() {
        super.onDestroy()
        // Every cookie held by the app's CookieManager is removed, and sync writes that removal
        // out.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
        webView.webChromeClient = null
        webView.webViewClient = null
        // Turning off JavaScript and loading a blank page halts the old page's scripts and
        // content.
        webView.settings.javaScriptEnabled = false
        webView.clearCache(true)
        webView.loadUrl("about:blank")
    }
}
