/*
 * Posts a form-encoded body to the given URL, with the access token appended as a query parameter,
 * and returns the response body as text.
 */
package com.prinorix.vsrecorduat.utils

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 百度 AI 接口：表单 POST 到 url?access_token=...，返回应答正文。
 */
object HttpUtil {
    private val client = OkHttpClient()

    fun post(url: String, accessToken: String, params: String): String {
        val request = Request.Builder()
            .url("$url?access_token=$accessToken")
            .post(params.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
            .build()
        // execute blocks the calling thread, and use closes the response.
        client.newCall(request).execute().use { return it.body!!.string() }
    }
}
