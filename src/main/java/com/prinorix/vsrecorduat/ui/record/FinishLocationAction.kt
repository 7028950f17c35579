/*
 * Invoked with no arguments, this posts the MD5 of insuranceNo plus makeTime on the "updateFile"
 * bus, clears the location and background flags, then finishes the activity.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.MD5Utils
import com.jeremyliao.liveeventbus.LiveEventBus

class FinishLocationAction(private val activity: VideoRecordActivity) :
    () -> Unit {
    override fun invoke() {
        LiveEventBus.get<String>("updateFile")
            .post(MD5Utils.MD5(activity.insuranceNo + activity.makeTime))
        activity.isLocation = false
        activity.isBackstage = false
        activity.finish()
    }
}
