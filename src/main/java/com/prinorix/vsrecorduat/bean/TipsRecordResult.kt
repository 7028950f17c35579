/*
 * Immutable value holding one tips-record result: template pass flag, type and description, score
 * strings and nullable start and end times.
 */
package com.prinorix.vsrecorduat.bean

data class TipsRecordResult(
    val endTime: Int?,
    val faceBuckleScore: String,
    val intelBucklescore: String,
    val groupInfo: String,
    val mainName: String,
    val mainNode: String,
    val mainTitle: String,
    val startTime: Int?,
    val subTitle: String,
    val templateDesc: String,
    val templateResult: Boolean,
    val templateType: String
)
