package com.prinorix.vsrecorduat.bean

/**
address_component 结构化地址
city_level 城市级别
country 国家
town 地址所属的乡镇信息
city 城市
adcode 行政区划代码
country_code_iso 国家代码
country_code_iso2 国家代码
country_code 数字国家代码
town_code 乡镇代码
province 省
street 街道
district 区
street_number 街道门牌号
direction 方向
 */

data class AddressComponentDTO(
    val city_level: Int?,
    val country: String?,
    val town: String?,
    val distance: String?,
    val city: String?,
    val adcode: String?,
    val country_code_iso: String?,
    val country_code_iso2: String?,
    val country_code: Int?,
    val town_code: String?,
    val province: String?,
    val street: String?,
    val district: String?,
    val street_number: String?,
    val direction: String?
)
