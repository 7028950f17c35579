/*
 * Groups insurance search results into four status lists.
 */
package com.prinorix.vsrecorduat.bean

data class CommonBean(
    val insuranceAppSearchesRejected: List<InsuranceItemBean>,
    val insuranceAppSearchesTermination: List<Any>,
    val insuranceAppSearchesUploaded: List<InsuranceItemBean>,
    val insuranceAppSearchesWaiting: List<InsuranceItemBean>
)
