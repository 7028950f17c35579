/*
 * Posts province and city arrays with an insurance number to the address-check endpoint and stores
 * the response's fullDataMsg() in checkAddressData.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import org.json.JSONArray
import org.json.JSONObject

//地址校验
suspend fun RecordViewModel.checkAddress(
    provinceList: JSONArray,
    cityList: JSONArray,
    insuranceNo: String
) {
    val json = JSONObject()
    with(json) {
        // The arrays are nested as JSON arrays, not as strings.
        put("province", provinceList)
        put("city", cityList)
        put("insuranceNo", insuranceNo)
    }
    checkAddressData.value = apiService.getCheckAddress(
        getRequestBodyForJson(json)
    ).fullDataMsg()

}
