/*
 * Immutable key/name/type/value record; every field is a non-null String.
 */
package com.prinorix.vsrecorduat.bean

data class DetailBean(
    val key: String,
    val name: String,
    val type: String,
    val value: String
)
