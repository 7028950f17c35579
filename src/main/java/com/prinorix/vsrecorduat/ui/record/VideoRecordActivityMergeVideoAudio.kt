package com.prinorix.vsrecorduat.ui.record

import kotlinx.coroutines.delay

/**
 * 合成音视频前等待 2 秒。
 */
suspend fun mergeVideoAudio() = delay(2000L)
