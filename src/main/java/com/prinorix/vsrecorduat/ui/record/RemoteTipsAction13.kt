/*
 * Wraps one Tips value as a callback that passes it to the activity's getRemoteTranscriptionTips.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.bean.Tips

internal class RemoteTipsAction13(private val activity: VideoRecordActivity, private val bean: Tips) : () -> kotlin.Unit {
    override fun invoke() {
        activity.getRemoteTranscriptionTips(bean)
    }
}
