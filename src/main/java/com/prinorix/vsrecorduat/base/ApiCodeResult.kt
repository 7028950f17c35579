/*
 * Holds a Gson-parsed response; fullData returns the payload only when the code is zero.
 */
package com.prinorix.vsrecorduat.base

import com.google.gson.annotations.SerializedName

/** 带 code 响应结果 code=请求状态码 content = 数据 */
data class ApiCodeResult<T>(

    @SerializedName("code") val code: Int,

    val content: T,

    @SerializedName("message") val msg: String
) {

    fun fullData(): T {
        // Any nonzero code throws ApiException with the message, so content is never returned
        // then.
        if (code != 0) {
            throw ApiException(code, msg)
        }
        return content
    }
}
