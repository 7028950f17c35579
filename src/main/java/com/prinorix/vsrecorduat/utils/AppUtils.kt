/*
 * Keeps the last latitude and longitude in memory; both start at 0.0.
 */
package com.prinorix.vsrecorduat.utils

/**
 * 最近一次定位的经纬度。
 */
object AppUtils {
    @JvmField
    var latitude = 0.0
    @JvmField
    var longitude = 0.0

    fun setLatitude(value: Double) {
        latitude = value
    }

    fun setLongitude(value: Double) {
        longitude = value
    }
}
