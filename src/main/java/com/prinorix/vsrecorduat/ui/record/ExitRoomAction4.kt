/*
 * Identical exit sequence: leave the room, clear the child index list, pause the camera, clear
 * isBackstage, then close the remote websocket.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.ScoreHelper

/**
 * 同 [ExitRoomAction1]。
 */
internal class ExitRoomAction4(
    private val activity: VideoRecordActivity,
) : () -> Unit {

    override fun invoke() {
        activity.exitRoom()
        ScoreHelper.clearChildIndexList()
        activity.cameraManager.onPause()
        activity.isBackstage = false
        if (activity.isRemote) {
            // Close code 1000 means normal closure in the WebSocket standard.
            activity.websocket.close(1000, "退出远程双录")
            activity.webSocketIsClosed = true
        }
    }
}
