/*
 * Receives share results from the WeChat SDK, like the other flavour. Intents on create and on
 * reuse go to WechatHelper's IWXAPI, which calls back onResp. onResp toasts the result and, on
 * success, posts a success count to "share_success" before finishing.
 */
package com.prinorix.vsrecordevo.wxapi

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
        setIntent(intent)
        initData()
    }
    private fun initData() {
        api = WechatHelper.wApi
        // The !! throws if WechatHelper.wApi is still null.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }
    /**
     * An instance field, so each newly created activity starts again at 1. The first success posts
     * 2; a later success on the same instance, delivered through onNewIntent, posts 3.
     */
    private var shareSuccessCount = 1
    override fun onResp(resp: BaseResp) {
        var result = ""
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // The count is incremented before posting, so the value posted is never 1.
                shareSuccessCount+=1
                LiveEventBus.get<Int>("share_success").post(shareSuccessCount)
                result = "分享成功"
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> result = "分享取消"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = "分享被拒绝"
            else -> result = "分享返回"
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show()
        finish()
    }
}
