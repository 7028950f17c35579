package com.prinorix.vsrecorduat.utils

import android.Manifest

object PermissionTranslator {
    private val names = mapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.RECORD_AUDIO to "麦克风",
        Manifest.permission.READ_EXTERNAL_STORAGE to "读取存储",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "写入存储",
        Manifest.permission.READ_PHONE_STATE to "电话",
        Manifest.permission.ACCESS_COARSE_LOCATION to "大致位置",
        Manifest.permission.ACCESS_FINE_LOCATION to "精确位置"
    )

    /**
     * The permissions' Chinese names joined for a message, e.g. "相机、麦克风"; an unknown one keeps its own name.
     */
    fun translatePermissionToChinese(permissions: List<String>): String {
        return permissions.joinToString("、") { names[it] ?: it }
    }
}
