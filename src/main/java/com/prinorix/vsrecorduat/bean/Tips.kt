/*
 * Holds one template entry's fixed settings together with mutable result flags and scores, and
 * implements Serializable, so every field value, including the Any-typed preset, must itself be
 * serializable at runtime.
 */
package com.prinorix.vsrecorduat.bean

import java.io.Serializable

/**
 * voiceResult, intelBuckleScore and faceBuckleScore have no defaults, so callers must always
 * supply them.
 */
data class Tips constructor(
    val amendmentCausePreset: Any,
    val auditCausePreset: String,
    val canPlayVoice: Int,
    val faceLocation: FaceLocation,
    val groupInfo: String,
    val isAutoChoose: Int,
    val isHintBoxDisplay: Int,
    val subTitle: String,
    val templateContent: TemplateContent,
    val templateDesc: String,
    val templateType: String,
    var faceOk: Boolean = false,
    var voiceOk: Boolean = false,
    var idResult: Boolean = false,
    var pdfViewOk: Boolean = false,
    var speechOk: Boolean =false,
    var signOk: Boolean =false,
    var copyOk: Boolean =false,
    var voiceResult: String,
    var isChecked: Boolean = false,
    val fullScreenNew: String?,
    var intelBuckleScore: String,
    var faceBuckleScore: String,
): Serializable  {
    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore endTime and
     * startTime, and copy resets both to 0.
     */
    var endTime: Int = 0
    var startTime = 0
}
