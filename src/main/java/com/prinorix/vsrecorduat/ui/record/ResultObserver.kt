/*
 * Observes a status string to either start recording or show an exit dialog. On "SUCCESS", and
 * only when activity.list and activity.shareId have equal sizes, it starts recording with the held
 * pair and uploads a log line. It then gathers the non-empty location entries into
 * locationListBean and saves them to DataStore and a per-number JSON file. Any other message is
 * shown in a one-button dialog bound to RemoteExitAction.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.bean.RecordTipsBean
import androidx.lifecycle.Observer
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import java.io.File
import org.apache.commons.io.FileUtils

class ResultObserver<T>(private val activity: VideoRecordActivity, private val pair: Pair<Boolean, List<RecordTipsBean>?>?) : Observer<T> {
    override fun onChanged(it: T) {
        // Every value is cast to String; a non-String value throws ClassCastException.
        val message = it as String
        when (message) {
            "SUCCESS" -> {
                // With unequal sizes, for example 2 and 3, SUCCESS does nothing.
                if (activity.list.size == activity.shareId.size) {
                    activity.isStartRecording = true
                    activity.isVideos = false
                    // pair must be non-null on this path, or !! throws.
                    activity.startRecording(pair!!)
                    activity.mViewModel.getUploadLog(
                        activity.intent.getStringExtra("insurance_no")!!,
                        "双录条件满足,开始双录"
                    )
                    // Entries are appended in fixed order, locationBean first, then owner,
                    // insured, second and third insured, skipping any of length 0.
                    if (activity.locationBean.length() > 0) {
                        activity.locationListBean.put(activity.locationBean)
                    }
                    if (activity.locationOwnerBean.length() > 0) {
                        activity.locationListBean.put(activity.locationOwnerBean)
                    }
                    if (activity.locationInsuredBean.length() > 0) {
                        activity.locationListBean.put(activity.locationInsuredBean)
                    }
                    if (activity.locationSecondInsuredBean.length() > 0) {
                        activity.locationListBean.put(activity.locationSecondInsuredBean)
                    }
                    if (activity.locationThirdInsuredBean.length() > 0) {
                        activity.locationListBean.put(activity.locationThirdInsuredBean)
                    }
                    DataStore.putString("locationListBean", activity.locationListBean.toString())
                    FileUtils.writeStringToFile(
                        File(
                            getSaveDirectory(activity.intent.getStringExtra("insurance_no")!!) +
                                "${activity.number}_location_list.json"
                        ),
                        activity.locationListBean.toString(),
                        "UTF-8"
                    )
                }
            }
            else -> {
                // The message is used both as the dialog text and as the RemoteExitAction
                // argument.
                OneButtonDialog(RemoteExitAction(activity, message), message).showAllowingStateLoss(activity.supportFragmentManager, "")
            }
        }
    }
}
