/*
 * Requests an RTC token and stores it in rtcTokenLiveData, paired with userId, which is not sent
 * in the request.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import org.json.JSONObject

//获取RTC Token
suspend fun RecordViewModel.rtcToken(
    insurance: String,
    code: String,
    userId: String,
) {
    val json = JSONObject()
    with(json) {
        // The insurance argument is sent under the "phone" key.
        put("phone", insurance)
        put("code", code)
    }

    rtcTokenLiveData.value = userId to apiService.getRtcToken(
        getRequestBodyForJson(json)
    ).fullData()
}
