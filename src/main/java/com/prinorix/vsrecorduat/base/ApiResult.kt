/*
 * Wraps a decoded response envelope; fullData unwraps the content and treats any failure as an
 * exception.
 */
package com.prinorix.vsrecorduat.base

import com.google.gson.annotations.SerializedName

/**
 * 接口请求结果参数封装
 */

data class ApiResult<out T>(
    @SerializedName("code")
    val code: Int,
    val content: T,
    @SerializedName("message")
    val msg: String
) {
    /**
     * Needs code 0 and non-null content.
     */
    fun fullData(): T {
        if (code == 0 && content != null) {
            return content
        }
        throw ApiException(code, msg)
    }
}
