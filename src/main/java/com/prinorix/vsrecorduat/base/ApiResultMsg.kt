/*
 * Wraps a response whose JSON "content" fills msg and whose "message" fills the payload.
 */
package com.prinorix.vsrecorduat.base

import com.google.gson.annotations.SerializedName

data class ApiResultMsg<out T>(
    @SerializedName("code") val code: Int,
    @SerializedName("content") val msg: String,
    val message: T
) {
    /**
     * Ignores code; only a null payload throws.
     */
    fun fullDataMsg(): T {
        if (message == null) {
            throw ApiException(code, msg)
        }
        return message
    }
}
