/*
 * Uploads a one-entry log for the stored user, with a Base64 message naming the insurance number
 * and operation type, then sets buryingPointData to true.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.getClientInfoHeader
import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import org.json.JSONArray
import org.json.JSONObject

//上传埋点日志log
suspend fun RecordViewModel.uploadLog(
    insurance: String,
    type: String
) {
    val json = JSONArray()
    // The cast and the later !! throw if no user info is stored or it has no account.
    val userInfo =
        DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    val msg = FileUtil.stringToBase64("投保单号：$insurance,操作功能：$type")

    with(json) {
        put(JSONObject().apply {
            put("account", userInfo.account!!)
            put("logDateTime", System.currentTimeMillis())
            put("logType", "info")
            put("logText", msg!!)
            put("clientInfo", getClientInfoHeader())
        })
    }

    // The response is ignored; buryingPointData is set only if this call returns without throwing.
    apiService.getUploadLog(
        getRequestBodyForJson(json)
    )
    buryingPointData.value = true
}
