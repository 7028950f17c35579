/*
 * Skips an unfinished page: uploads a skip log, on a remote signing sub-page tells every connected
 * party to close signing over the websocket, then stops TTS and moves to the next page.
 */
package com.prinorix.vsrecorduat.ui.record

import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.WebSocketBean

import java.util.HashMap

/**
 * 当前页面操作未完成时跳到下一页：记录日志；远程签字页通知各端关闭签字，再停止 TTS 并翻页。
 */
internal class NextStepLogAction(
    private val activity: VideoRecordActivity,
) : () -> Unit {

    override fun invoke() {
        activity.mViewModel.getUploadLog(
            activity.intent.getStringExtra("insurance_no")!!,
            "点击了下一步按钮，当前页面操作未完成跳过"
        )
        // recordTipsItems 为 lateinit，未初始化时跳过
        val tipsItems = try {
            activity.recordTipsItems
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        tipsItems?.let {
            val recordTipsItem = activity.recordTipsItems[activity.mainPageIndex]
            val subPage = recordTipsItem.tipsList[activity.subPageIndex]
            // Only template types 4 and 12 in remote mode send commands; every other page goes
            // straight to stopping TTS.
            if ((subPage.templateType == "4" || subPage.templateType == "12") && activity.isRemote) {
                val dataMap = HashMap<String, Any?>()
                dataMap["signType"] = subPage.templateContent.signType
                dataMap["executeRole"] = subPage.templateContent.executeRole
                dataMap["executeName"] = subPage.templateContent.executeName
                // The cast throws if the rote extra is missing or is not a SerializableMap.
                val serializableMap = activity.intent.extras?.get("rote") as SerializableMap
                val map = serializableMap.map
                for (activeConnectGid in map.keys) {
                    // One message per map key, addressed with that key's value, carrying the
                    // sub-page's sign type, role and name as a JSON string.
                    activity.websocket.send(JSON.toJSONString(
                        WebSocketBean(
                            "command", "close", map[activeConnectGid],
                            JSON.toJSONString(dataMap)
                        )
                    ))
                }
            }
        }
        activity.mViewModel.stopTTs()
        activity.startNextPage()
    }
}
