/*
 * Wraps one nullable name; being private, it has no public getter.
 */
package com.prinorix.vsrecorduat.bean

data class EdzDTO(
    private val name : String?
)
