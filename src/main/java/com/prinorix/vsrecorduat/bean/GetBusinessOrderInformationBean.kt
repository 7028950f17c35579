/*
 * Plain record for a business order: every field is non-null, addTime is a Long and the rest are
 * strings.
 */
package com.prinorix.vsrecorduat.bean

data class GetBusinessOrderInformationBean(
    val addTime: Long,
    val appntName: String,
    val id: String,
    val insuranceNo: String,
    val makeTime: String,
    val param: String,
    val riskName: String,
    val todoState: String,
    val userId: String
)
