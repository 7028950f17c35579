package com.prinorix.vsrecorduat.utils

import android.content.Context
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/*
 * The other forms in which callers reach declarations of Extended.kt (a property read as a function, or the
 * reverse). They stand in their own file: in Extended.kt their JVM names would clash.
 */

val clientInfoHeader: String
    get() = getClientInfoHeader()

val saveDirectoryLogs: String?
    get() = getSaveDirectoryLogs()

val saveDownloadFile: String?
    get() = getSaveDownloadFile()

fun clearCache(context: Context) = context.clearCache()

fun getFormatSize(size: Long): String = size.formatSize

fun getStringFormatSize(size: Long): String = size.stringFormatSize

fun getLastModifiedDate(file: File): String = file.lastModifiedDate

fun getVideoTotalTime(file: File): Long = file.getVideoTotalTime()

fun formatTime(time: Long): String = time.formatTime()

fun getLongTime(time: String): Long = time.longTime

@JvmName("longTimeOf")
fun String.getLongTime(): Long = longTime

fun getRequestBodyForJson(json: JSONObject): RequestBody = json.requestBodyForJson

fun getRequestBodyForJson(json: JSONArray): RequestBody = json.requestBodyForJson

@JvmName("requestBodyOf")
fun JSONObject.getRequestBodyForJson(): RequestBody = requestBodyForJson

fun getVersionName(): String = versionName

fun getVersionCode(): Long = versionCode
