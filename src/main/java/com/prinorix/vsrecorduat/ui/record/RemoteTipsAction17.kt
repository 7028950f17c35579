/*
 * Binds one Tips bean into a no-argument callback forwarding it to getRemoteTranscriptionTips on
 * the activity.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.bean.Tips

internal class RemoteTipsAction17(private val activity: VideoRecordActivity, private val bean: Tips) : () -> kotlin.Unit {
    override fun invoke() {
        activity.getRemoteTranscriptionTips(bean)
    }
}
