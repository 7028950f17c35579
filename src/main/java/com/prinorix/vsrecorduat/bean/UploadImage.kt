/*
 * Immutable value pairing a proposalNo with its DualRecordImageContent list.
 */
package com.prinorix.vsrecorduat.bean

data class UploadImage(
    val dualRecordImageContentList: List<DualRecordImageContent>,
    val proposalNo: String
)
