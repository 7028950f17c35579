/*
 * Runs the same exit steps as ExitRoomAction1: exit room, clear child index list, pause camera,
 * reset isBackstage, and close the websocket when remote.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.ScoreHelper

/**
 * 同 [ExitRoomAction1]。
 */
internal class ExitRoomAction2(
    private val activity: VideoRecordActivity,
) : () -> Unit {

    override fun invoke() {
        activity.exitRoom()
        ScoreHelper.clearChildIndexList()
        activity.cameraManager.onPause()
        activity.isBackstage = false
        if (activity.isRemote) {
            // Status 1000 is the standard normal WebSocket closure.
            activity.websocket.close(1000, "退出远程双录")
            activity.webSocketIsClosed = true
        }
    }
}
