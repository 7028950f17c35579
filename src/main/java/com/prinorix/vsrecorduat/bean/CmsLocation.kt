/*
 * Immutable CMS storage location holding an address, credentials, a commit URL and one bucket per
 * media kind.
 */
package com.prinorix.vsrecorduat.bean

data class CmsLocation(
    val accKey: String,
    val id: String,
    val ipAddr: String,
    val pdfBucket: String,
    val photoBucket: String,
    val secret: String,
    val textBucket: String,
    val type: String,
    val vcsCommitUrl: String,
    val videoBucket: String
)
