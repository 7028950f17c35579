package com.prinorix.vsrecorduat.bean

/**
 * 定位结果。
 */
data class LocationBean(val latitude: Double, val longitude: Double)
