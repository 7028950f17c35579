/*
 * Holds four string values that Gson reads from a JSON object.
 */
package com.prinorix.vsrecorduat.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson matches these exact quoted keys, so their case and hyphens must agree with the JSON.
 */
data class FrameFileInfo(
    @SerializedName("BlockState") val blockState: String,
    @SerializedName("X-Ycore-Blocks") val blocks: String,
    @SerializedName("X-Ycore-Blocks-Complete") val blocksComplete: String,
    @SerializedName("X-Ycore-Blocks-merge-Complete") val blocksMergeComplete: String
)
