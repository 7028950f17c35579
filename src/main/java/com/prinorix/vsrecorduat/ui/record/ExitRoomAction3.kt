/*
 * Same exit sequence as ExitRoomAction1; the websocket is closed and flagged closed only when the
 * activity is remote.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.ScoreHelper

/**
 * 同 [ExitRoomAction1]。
 */
internal class ExitRoomAction3(
    private val activity: VideoRecordActivity,
) : () -> Unit {

    override fun invoke() {
        activity.exitRoom()
        ScoreHelper.clearChildIndexList()
        activity.cameraManager.onPause()
        activity.isBackstage = false
        if (activity.isRemote) {
            // 1000 marks a normal closure under the WebSocket standard.
            activity.websocket.close(1000, "退出远程双录")
            activity.webSocketIsClosed = true
        }
    }
}
