package com.prinorix.vsrecorduat.bean

/**
 * All values, including state and type codes, are non-null Strings.
 */
data class InsuranceItemBean(
    val appntName: String,
    val appntIdNo: String,
    val auditState: String,
    val insuranceNo: String,
    val makeTime: String,
    val rejectType: String,
    val riskName: String,
    val riskParam: String,
    val todoState: String
)
