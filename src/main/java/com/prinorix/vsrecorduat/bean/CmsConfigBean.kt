/*
 * Immutable CMS settings, nesting a CmsLocation beside token, encryption and photo-limit values.
 */
package com.prinorix.vsrecorduat.bean

data class CmsConfigBean(
    val allowRtc: Boolean,
    val cmsLocation: CmsLocation,
    val cmsToken: String,
    val encrypt: Boolean,
    val frameSize: String,
    val photoLimitCount: Int
)
