/*
 * Serializable holder of three strings plus a Tips list that callers can edit in place.
 */
package com.prinorix.vsrecorduat.bean

import java.io.Serializable

data class RecordTipsBean (
    val mainName: String,
    val mainNode: String,

    val mainTitle: String,
    val tipsList: MutableList<Tips>
) : Serializable
