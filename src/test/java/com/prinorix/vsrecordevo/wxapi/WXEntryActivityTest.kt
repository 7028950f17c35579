package com.prinorix.vsrecordevo.wxapi

import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.tencent.mm.opensdk.channel.a.b
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    /** WeChat's answer to a share, as WeChat hands it to <application id>.wxapi.WXEntryActivity */
    private fun answer(errCode: Int) = Intent().putExtras(Bundle().also {
        SendMessageToWX.Resp().apply { this.errCode = errCode }.toBundle(it)
    }).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_sdkVersion", 638067200).putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_content", "").putExtra("_mmessage_checksum", b.a("", 638067200, "com.tencent.mm"))

    @Test
    fun shareResultIsPostedToWhoWaitsForIt() {
        WechatHelper.regToWx(RuntimeEnvironment.getApplication())
        val posted = ArrayList<Int>()
        val observer = androidx.lifecycle.Observer<Int> { posted += it }
        LiveEventBus.get<Int>("share_success").observeForever(observer)

        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer(BaseResp.ErrCode.ERR_OK)).setup().get()
        assertEquals(listOf(2), posted)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertTrue(entry.isFinishing)

        Robolectric.buildActivity(WXEntryActivity::class.java, answer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup()
        assertEquals(listOf(2), posted)
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast())
        LiveEventBus.get<Int>("share_success").removeObserver(observer)
    }
}
