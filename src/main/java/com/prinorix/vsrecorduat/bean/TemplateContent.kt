/*
 * Serializable, immutable record of twelve strings, five of them nullable; Java serialization
 * needs no extra code because every field is a String.
 */
package com.prinorix.vsrecorduat.bean

import java.io.Serializable

data class TemplateContent (
    val buckleScore: String?,
    val executeRole: String,
    val speechContent: String,
    val signType: String,
    val imageType: String,
    val executeName: String,
    val roleName: String,
    val voiceContent: String,
    val voiceParam: String?,
    val operationHint: String?,
    val copyContent: String?,
    val copyOptSwitch: String?
) : Serializable
