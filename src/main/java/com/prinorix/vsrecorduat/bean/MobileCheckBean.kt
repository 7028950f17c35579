/*
 * Immutable data class of nine non-null strings, with generated equals, hashCode, copy and
 * toString.
 */
package com.prinorix.vsrecorduat.bean

data class MobileCheckBean(
    val appVersion: String,
    val brand: String,
    val id: String,
    val model: String,
    val param: String,
    val system: String,
    val systemVersion: String,
    val tipLocal: String,
    val tipRemote: String
)
