/*
 * Remote counterpart of LocationDeniedAction: same location flag reset, "updateFile" post of the
 * MD5 and finish, but without calling helper.onDestroy() first.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.MD5Utils
import com.jeremyliao.liveeventbus.LiveEventBus

class RemoteLocationDeniedAction(
    private val activity: VideoRecordActivity
) : () -> Unit {

    override fun invoke() {
        activity.apply {
            isLocation = false
            LiveEventBus.get<String>("updateFile")
                .post(MD5Utils.MD5(insuranceNo + makeTime))
            isBackstage = false
            finish()
        }
    }
}
