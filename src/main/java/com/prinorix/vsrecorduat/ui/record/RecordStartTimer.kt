/*
 * Posts the formatted current time to the "update_time" LiveEventBus channel about once a second,
 * until the passed scope is cancelled. RecordViewModel.startTimer runs it on the IO dispatcher.
 */
package com.prinorix.vsrecorduat.ui.record

import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class RecordStartTimer(private val format: SimpleDateFormat) {
    suspend fun start(scope: CoroutineScope) {
        // 约每秒发布一次当前时间
        while (scope.isActive) {
            LiveEventBus.get<String>("update_time").post(format.format(Date(System.currentTimeMillis())))
            delay(999)
        }
    }
}
