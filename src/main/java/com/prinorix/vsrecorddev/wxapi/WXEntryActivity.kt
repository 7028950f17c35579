/*
 * Receives share results from the WeChat SDK. On creation and on each new intent, the intent goes
 * to the shared IWXAPI from WechatHelper, which calls back into this activity. onResp turns the
 * result code into a toast and, on success, posts to the "share_success" bus. It then closes the
 * activity.
 */
package com.prinorix.vsrecorddev.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler{

    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that initData reads the new delivery and not the intent
        // the activity was first created with.
        setIntent(intent)
        initData()
    }
    private fun initData() {
        api = WechatHelper.wApi
        // WechatHelper.wApi must be set before this activity starts, or the !! throws.
        api!!.handleIntent(intent, this)
    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    override fun onReq(req: BaseReq?) {

    }
    override fun onResp(resp: BaseResp) {
        var result = ""
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // Posts shareSuccessValue before changing it, so the first success in the process posts 0 and
                // every later one posts 2.
                LiveEventBus.get<Int>("share_success").post(shareSuccessValue)
                shareSuccessValue = 2
                result = "分享成功"
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> result = "分享取消"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = "分享被拒绝"
            else -> result = "分享返回"
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show()
        // The activity closes after every response, whatever its code.
        finish()
    }

    companion object{
        /**
         * It lives in the companion, so it is shared by all instances and kept for the whole
         * process.
         */
        var shareSuccessValue = 0
    }

}
