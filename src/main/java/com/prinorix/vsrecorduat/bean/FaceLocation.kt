/*
 * Carries one face-detection result and is Java-serializable: face counts from the local and RTC
 * algorithms, a switch flag and a score.
 */
package com.prinorix.vsrecorduat.bean

import java.io.Serializable

data class FaceLocation(
    val isOpen: Boolean, //SM开关
    val localFaceNumber: Int, //本地算法返回人脸数
    val rtcLocalFaceNumber: Int, //RTC人脸算法返回本地人脸数
    val rtcDistalFaceNumber: Int, //RTC人脸算法返回远端人脸数
    val buckleScore: String?, //老扣评分
    var localFace: Int,
    var oneDistalFace: Int = 0,
    var twoDistalFace: Int = 0
) :
    Serializable
