/*
 * When location is denied, tears down the helper, clears the location flag, posts an MD5 of
 * insuranceNo plus makeTime on "updateFile", clears isBackstage and finishes the activity.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.MD5Utils
import com.jeremyliao.liveeventbus.LiveEventBus

class LocationDeniedAction(
    private val activity: VideoRecordActivity
) : () -> Unit {

    override fun invoke() {
        activity.apply {
            helper.onDestroy()
            isLocation = false
            LiveEventBus.get<String>("updateFile")
                .post(MD5Utils.MD5(insuranceNo + makeTime))
            isBackstage = false
            finish()
        }
    }
}
