/*
 * Immutable data holder for an id, system and its version, model, and param string.
 */
package com.prinorix.vsrecorduat.bean

data class Bean(
    val id: String,
    val system: String,
    val systemVersion: String,
    val model: String,
    val param: String
)
