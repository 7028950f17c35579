/*
 * Sends one log entry to the server's app-log endpoint. The text is Base64-encoded and wrapped in
 * a one-element JSON array together with the saved user's account, a timestamp and client info.
 * The array is posted with the stored auth token, and the response body is read and dropped. On an
 * I/O failure a toast is shown on the main thread, and the stack trace is saved through
 * saveException and printed.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.Toast
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.getClientInfoHeader
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.saveException
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * @desc 埋点
 */

suspend fun sendBuryingPoint(content: String) {
    // Only IOException is caught, so any other throwable from the steps below, such as a failed
    // cast or a null asserted with !!, reaches the caller.
    try {
        // The cast needs a stored UserInfoBean; if nothing is stored it fails here, before any
        // request is built.
        val userInfoBean = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        val message = FileUtil.stringToBase64(content)
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        jsonObject.put("account", userInfoBean.account!!)
        jsonObject.put("logDateTime", System.currentTimeMillis())
        jsonObject.put("logType", "info")
        jsonObject.put("logText", message!!)
        jsonObject.put("clientInfo", getClientInfoHeader())
        jsonArray.put(jsonObject)
        val client: OkHttpClient = OkHttpClient.Builder()
            .build()
        val body: RequestBody =
            RequestBody.create("application/json;charset=utf-8".toMediaTypeOrNull(), jsonArray.toString())
        val request = Request.Builder()
            .header("x-ycore-auth-user-token", DataStore.getString("x-ycore-auth-user-token"))
            .url("https://recorder.example/vcs/api/appLog/coll")
            .post(body)
            .build()
        // execute blocks the current thread, and this function does not switch dispatcher itself,
        // so the caller decides which thread waits on the network.
        val response: Response = client.newCall(request).execute()
        val responseBody = response.body!!
        // Reading the body consumes it, and the text is not used afterwards.
        val string = responseBody.string()
    } catch (e: IOException) {
        // The toast is posted from a new main-thread coroutine, so it works whatever thread this
        // runs on; the listed network errors show one fixed message and other errors show their
        // own message.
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
