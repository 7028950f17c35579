/*
 * Shares content to a WeChat chat through the WeChat open SDK. regToWx creates the shared IWXAPI
 * handle. shareMiniApp and shareMiniAppUrl each wrap either a mini-program page or a web page in a
 * WXMediaMessage with a PNG thumbnail and send it to the session scene. regToWx must run first,
 * because api is lateinit and both share methods and wApi read it. Transaction strings are a type
 * prefix followed by the current time in milliseconds.
 */
package com.prinorix.vsrecorduat.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.prinorix.vsrecorduat.BuildConfig
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

object WechatHelper {
    private lateinit var api: IWXAPI //微信分享对象

    fun shareMiniApp(
        context: Context,
        roomId: String,
        insuranceNo: String,
        code: String,
        remoteUserId: String,
        owner: String,
        insured: String,
        secondInsured: String,
        thirdInsured: String,
        todoState: String,
        subInsurerCode: String
    ) {
        // Throws if the stored userInfo value is null or not a UserInfoBean, because the cast is
        // to a non-null type.
        val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        val currentDisplayMetrics = SystemUtil.getDisplayMetrics(context)
        // The page path passes the room, both users, the policy parties, the display metrics and a
        // userSig generated for remoteUserId as query parameters.
        val miniAppURL = WXMiniProgramObject().apply {
            /**兼容低版本的网页链接**/
            webpageUrl = "https://www.baidu.com"

            /**正式版:0，测试版:1，体验版:2**/
            miniprogramType = BuildConfig.MINIPROGRAM_TYPE
            /**小程序原始id**/
            userName = "MINI_PROGRAM_ID_PLACEHOLDER"
            /**小程序页面路径**/
            path =
                "pages/videoCall/videoCall?roomId=${roomId}&userId=${userInfo.id}&holderPhone=${insuranceNo}&org=${subInsurerCode}&" +
                        "code=$code&remoteUserId=${remoteUserId}&todoState=$todoState&Owner=${owner}&Insured=${insured}&SecondInsured=${secondInsured}&" +
                        "ThirdInsured=${thirdInsured}&domain=recorder.example&userSig=${GenerateTestUserSig.genTestUserSig(remoteUserId)}&aspectRatio=$currentDisplayMetrics&" +
                        "account=${userInfo.account}&appversion=3"
        }
        // Prints the same path to standard output, with userSig replaced by asterisks.
        print("小程序请求链接：" + "pages/videoCall/videoCall?roomId=${roomId}&userId=${userInfo.id}&holderPhone=${insuranceNo}&" +
                "org=${subInsurerCode}&code=$code&remoteUserId=${remoteUserId}" +
                "&todoState=$todoState&Owner=${owner}&Insured=${insured}&SecondInsured=${secondInsured}&ThirdInsured=${thirdInsured}&" +
                "domain=recorder.example&userSig=***&aspectRatio=$currentDisplayMetrics&" +
                "account=${userInfo.account}&appversion=3"
        )

        val msg = WXMediaMessage(miniAppURL).apply {
            title = "示例远程双录\n房间号：$roomId"
            description = "示例远程双录"
            val thumbBmp = BitmapFactory.decodeResource(context.resources, R.mipmap.share_logo)

            thumbData = bitmap2Byte(thumbBmp)
        }

        val req = SendMessageToWX.Req().apply {
            // Gives this request a time-stamped identifier; shareMiniAppUrl builds the same shape
            // inline with a "webpage" prefix.
            transaction = buildTransaction("miniProgram")
            message = msg
            // WXSceneSession sends to a chat picked by the user rather than to Moments or
            // favourites.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }

    /**
     * 微信分享网页链接，跳转web页面签收
     */
    fun shareMiniAppUrl(context: Context, url: String, name: String, insuranceNo: String) {
        val miniWeb = WXWebpageObject()
        miniWeb.webpageUrl = url
        val msg = WXMediaMessage(miniWeb).apply {
            title = "示例投保单签收"
            description = "${name},您的投保单已经生成，敬呈签收确认！投保单号:${insuranceNo}"
            val thumbBmp = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_zy_logo)
            thumbData = bitmap2Byte(thumbBmp)
        }

        val req = SendMessageToWX.Req().apply {
            transaction = "webpage" + System.currentTimeMillis()
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }

    //向微信注册
    fun regToWx(context: Context) {
        val appId = "WX_APP_ID_PLACEHOLDER"
        // The third argument turns on signature checking for this app.
        api = WXAPIFactory.createWXAPI(
            context, appId, true
        )
        // registerApp runs only when WeChat sends this refresh broadcast, not at the moment the
        // receiver is registered.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // 将该app注册到微信
                api.registerApp(appId)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    private fun buildTransaction(type: String): String {
        return type + System.currentTimeMillis()
    }

    private fun bitmap2Byte(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Reading wApi before regToWx has run throws, because api is still unset.
     */
    val wApi: IWXAPI
        get() = api
}
