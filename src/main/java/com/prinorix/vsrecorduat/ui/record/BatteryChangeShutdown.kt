/*
 * Tears down the recording screen when invoked, as a no-argument callback holding a
 * VideoRecordActivity, with all work posted to the UI thread. A local session saves the tips
 * result, if tips exist, to DataStore and to a JSON file. It then posts the MD5 of insuranceNo
 * plus makeTime on the "updateFile" bus and finishes the activity. A remote session leaves the
 * TRTC room, releases the shared instance and closes the websocket, but does not finish.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.trtc.TRTCCloud
import java.io.File
import org.apache.commons.io.FileUtils

internal class BatteryChangeShutdown(private val activity: VideoRecordActivity) : () -> kotlin.Unit {
    override fun invoke() {
        activity.runOnUiThread {
            if (!activity.isRemote) {
                // recordTipsItems is lateinit; an uninitialized value counts as absent
                val items = try {
                    activity.recordTipsItems
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (items != null) {
                    ScoreHelper.clearChildIndexList()
                    activity.cameraManager.onPause()
                    activity.helper.onDestroy()
                    activity.isBackstage = false
                    val list = DataPoolUtils.constructorTipsResult(items)
                    // The same JSON goes to DataStore and to disk; for number 7 the key is final_7
                    // and the file 7_result_tips.json.
                    DataStore.putString("final_${activity.number}", Gson().toJson(list))
                    // writeStringToFile throws IOException on failure, which skips the event post
                    // and finish below.
                    FileUtils.writeStringToFile(
                        File(
                            getSaveDirectory(activity.insuranceNo) +
                                "${activity.number}_result_tips.json"
                        ), "${Gson().toJson(list)}\n", "UTF-8"
                    )
                    DataStore.putString("record_type_${activity.number}", if (activity.isRemote) "remote" else "local")
                    LiveEventBus
                        .get<String>("updateFile")
                        .post(MD5Utils.MD5(activity.insuranceNo + activity.makeTime))
                    activity.finish()
                } else {
                    // Without tips nothing is saved, but listeners still receive updateFile before
                    // the activity finishes.
                    activity.isBackstage = false
                    LiveEventBus
                        .get<String>("updateFile")
                        .post(MD5Utils.MD5(activity.insuranceNo + activity.makeTime))
                    activity.finish()
                }
            } else {
                activity.exitRoom()
                TRTCCloud.destroySharedInstance()
                ScoreHelper.clearChildIndexList()
                activity.cameraManager.onPause()
                activity.isBackstage = false
                if (activity.isRemote) {
                    // Code 1000 is the websocket normal-closure status; webSocketIsClosed is set
                    // only after close returns.
                    activity.websocket.close(1000, "退出远程双录")
                    activity.webSocketIsClosed = true
                }
            }
        }
    }
}
