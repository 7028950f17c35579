package com.prinorix.vsrecorduat.utils

/**
 * Each entry marks which of the three list screens an adapter serves.
 */
enum class ADAPTER_TYPE {
    HOME,//主页
    REJECT,//最近拒绝
    UPLOAD,//最近上传
}
