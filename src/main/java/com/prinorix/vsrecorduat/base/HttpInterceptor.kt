/*
 * Adds a JSON content type, client info and the stored user token to every outgoing request, then
 * saves any token and expiry the server returns so later requests send the newest token.
 */
package com.prinorix.vsrecorduat.base

import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.clientInfoHeader
import okhttp3.Interceptor
import okhttp3.Response

class HttpInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("client-info", clientInfoHeader)
        // Matched by substring, so the login request, and any URL containing it, goes out without
        // a token.
        if (!url.toString().contains("https://vcs.example/vcs/api/user/_login")) {
            requestBuilder.addHeader("x-ycore-auth-user-token", DataStore.getString("x-ycore-auth-user-token", ""))
        }
        val response = chain.proceed(requestBuilder.build())
        val headInfo = response.headers
        val authorizationToken = headInfo["x-ycore-auth-user-token"]
        // Absent headers leave the stored values as they were.
        if (authorizationToken != null) {
            DataStore.putString("x-ycore-auth-user-token", authorizationToken)
        }
        val expire = headInfo["x-ycore-auth-expire"]
        if (expire != null) {
            DataStore.putString("x-ycore-auth-expire", expire)
        }
        return response
    }

}
