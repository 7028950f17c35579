/*
 * Asks the server for the pending transaction of one insurance number, using the stored auth
 * token, and logs the raw reply through the adapter's getBuryingPoint. If the reply's message is
 * anything but SUCCESS, a one-button dialog on the main thread tells the user the policy was
 * withdrawn. That dialog's button posts true on the update event bus and then closes the dialog.
 * Any exception shows a toast and is saved and printed.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.dialog.OneAdapterDialog
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.saveException
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * @desc 查询当前该投保单的撤单接口
 */

suspend fun checkTransactionTodo(mAdapter: HomeAdapter, insuranceItemBean: InsuranceItemBean) {
    try {
        val client: OkHttpClient = OkHttpClient.Builder().build()
        // The insurance number is the last path segment, so each call checks exactly one policy.
        val url = "https://recorder.example/vcs/api/transaction/selTransactionTodo/${insuranceItemBean.insuranceNo}"
        val request = Request.Builder().url(url)
            .header("x-ycore-auth-user-token", DataStore.getString("x-ycore-auth-user-token"))
            .build()
        val call = client.newCall(request)
        // A missing body leaves reply null, and parsing it then fails into the catch.
        var reply: String? = call.execute().body?.string()
        // The reply is logged before parsing, so it is recorded even when parsing then fails.
        mAdapter.getBuryingPoint("投保单号：${insuranceItemBean.insuranceNo}" + "撤单接口返回数据：$reply")
        val jsonObject = JSON.parseObject(reply)
        val message = jsonObject.getString("message")
        // A missing message also differs from SUCCESS and so shows the dialog; the dialog is built
        // on the main thread because it is UI.
        if (message != "SUCCESS") withContext(Dispatchers.Main) {
            val dialog = OneAdapterDialog(mAdapter.context)
            dialog.setTitle("该投保单：${insuranceItemBean.insuranceNo}已撤单，当前视频无法进行上传，请重新进行录制！", false)
                .setOnClickListener(object : OneAdapterDialog.OnClickCommonBottomListener {
                    override fun onPositiveClick() {
                        //更新列表
                        LiveEventBus.get<Boolean>("update").post(true)
                        dialog.dismiss()
                    }
                })
                .show()
        }
    } catch (e: Exception) {
        // Every Exception is caught here, so nothing from this check reaches the caller; the toast
        // still runs on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val s = when (e) {
                is ConnectException, is SocketTimeoutException, is UnknownHostException,
                is HttpException, is SocketException, is SSLHandshakeException,
                -> "网络异常"
                else -> e.message
            }
            Toast.makeText(App.context, s, Toast.LENGTH_SHORT).show()
        }
        //保存异常信息
        val stringWriter = StringWriter()
        val writer = PrintWriter(stringWriter, true)
        e.printStackTrace(writer)
        val string = stringWriter.toString()
        saveException("Exception", string)
        e.print()
    }
}
