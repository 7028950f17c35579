/*
 * Callback for an opened websocket that prints a fixed message and ignores the response.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.print
import okhttp3.Response

internal object WebSocketOpenedLogger : (Response) -> kotlin.Unit {
    override fun invoke(response: Response) {
        "开启websocket回调".print()
    }
}
