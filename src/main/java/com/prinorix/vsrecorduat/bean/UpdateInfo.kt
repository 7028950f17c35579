/*
 * Immutable version entry holding file, md5 string, details, timestamps and a forceUpdate flag;
 * updateFile is untyped.
 */
package com.prinorix.vsrecorduat.bean

data class UpdateInfo(
    val checkVersion: Int,
    val createTime: Long,
    val fullFile: String,
    val id: String,
    val md5: String,
    val type: String,
    val updateDetails: String,
    val updateFile: Any,
    val updateTime: Long,  //最新版本更新时间
    val version: String,
    val forceUpdate: Boolean
)
