/*
 * Leaves a remote recording: uploads the log with the given message, closes the websocket with the
 * normal-closure code 1000, exits the room, clears score child indexes and pauses the camera.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.ScoreHelper

class RemoteExitAction(
    private val activity: VideoRecordActivity,
    private val message: String
) : () -> Unit {

    override fun invoke() {
        activity.apply {
            mViewModel.getUploadLog(intent.getStringExtra("insurance_no"), message)
            websocket.close(1000, "退出远程双录")

            exitRoom()
            ScoreHelper.clearChildIndexList()

            cameraManager.onPause()
            isBackstage = false
        }
    }
}
