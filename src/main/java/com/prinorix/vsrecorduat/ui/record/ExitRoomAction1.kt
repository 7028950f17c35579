/*
 * Exits the room, clears the score helper's child index list, pauses the camera, resets
 * isBackstage and, in remote sessions, closes the websocket.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.utils.ScoreHelper

/**
 * 退出房间并暂停相机；远程双录时同时关闭 websocket。
 */
internal class ExitRoomAction1(
    private val activity: VideoRecordActivity,
) : () -> Unit {

    override fun invoke() {
        activity.exitRoom()
        ScoreHelper.clearChildIndexList()
        activity.cameraManager.onPause()
        activity.isBackstage = false
        if (activity.isRemote) {
            // 1000 is the standard WebSocket normal-closure code.
            activity.websocket.close(1000, "退出远程双录")
            activity.webSocketIsClosed = true
        }
    }
}
