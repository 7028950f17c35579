/*
 * Resolves a latitude/longitude pair to an address through the API and stores the result in
 * locationAddress.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import org.json.JSONObject

//经纬度地址解析
suspend fun RecordViewModel.addressResolution(lat: Double, lng: Double, isRemote: Boolean) {
    val json = JSONObject()
    with(json) {
        put("lat", lat)
        put("lng", lng)
    }

    // Pairs the caller's isRemote flag with the response's fullData().
    locationAddress.value = isRemote to apiService.getAddressResolution(
        getRequestBodyForJson(json)
    ).fullData()

}
