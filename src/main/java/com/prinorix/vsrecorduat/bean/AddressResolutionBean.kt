package com.prinorix.vsrecorduat.bean

/**
formatted_address	格式化的地址结果
business	所属商圈
cityCode	城市编码
roads	所在的道路信息
formatted_address_poi	行政区划地址
location	坐标点(经纬度)
edz	经济开发区结构
poiRegions	输入的坐标点，在指定范围内所属的区域面。
pois	最接近该坐标点的 POI 信息。
addressComponent	结构化地址
 */

data class AddressResolutionBean(
    val formatted_address: String?,
    val business: String?,
    val sematic_description: String?,
    val cityCode: Int?,
    val roads: List<*>?,
    val formatted_address_poi: String?,
    val location: LocationDTO?,
    val edz: EdzDTO?,
    val poiRegions: List<*>?,
    val pois: List<*>?,
    val addressComponent: AddressComponentDTO?
)
