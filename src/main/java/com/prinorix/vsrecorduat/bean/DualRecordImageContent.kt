/*
 * Immutable pair of two non-null strings: image stream and image type.
 */
package com.prinorix.vsrecorduat.bean

data class DualRecordImageContent(
    val imageStream: String,
    val imageType: String
)
