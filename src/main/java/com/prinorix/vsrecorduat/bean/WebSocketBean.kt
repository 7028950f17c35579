package com.prinorix.vsrecorduat.bean

/**
 * 远程双录 websocket 消息（fastjson 序列化）：类型、内容、接收方 userId 和附加 JSON。
 */
data class WebSocketBean(
    val contentType: String,
    val content: String,
    val toUserId: Any?,
    val data: String
)
