/*
 * Adapts OkHttp's WebSocketListener to five plain lambdas set by register. Each override drops the
 * WebSocket argument and forwards only the response, text message or error, and onClosing and
 * onClosed also drop the close code and reason. OkHttp calls these from its own background thread,
 * so handlers must switch threads before touching UI.
 */
package com.prinorix.vsrecorduat.net

import com.prinorix.vsrecorduat.utils.print

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * register must run before the socket is used. Each callback reads a lateinit property, and ?. does
 * not guard an unassigned one.
 */
class EchoWebSocketListener : WebSocketListener() {

    lateinit var onOpenHandler: ((Response) -> Unit)
    lateinit var onMessageHandler: ((String) -> Unit)
    lateinit var onClosingHandler: (() -> Unit)
    lateinit var onClosedHandler: (() -> Unit)
    lateinit var onFailureHandler: ((Throwable, Response?) -> Unit)


    /**
     * Calling again replaces all five handlers together.
     */
    fun register(
        onOpenHandler: ((Response) -> Unit)
        , onMessageHandler: ((String) -> Unit)
        , onClosingHandler: (() -> Unit)
        , onClosedHandler: (() -> Unit)
        , onFailureHandler: ((Throwable, Response?) -> Unit)
    ) {
        this.onOpenHandler = onOpenHandler
        this.onMessageHandler = onMessageHandler
        this.onClosingHandler = onClosingHandler
        this.onClosedHandler = onClosedHandler
        this.onFailureHandler = onFailureHandler
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        "发送消息".print()
        onOpenHandler?.invoke(response)
    }

    override fun onMessage(webSocket: WebSocket, msg: String) {
        onMessageHandler?.invoke(msg)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        onClosingHandler?.invoke()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        onClosedHandler?.invoke()
    }

    /**
     * response is null when the failure happened before any HTTP response arrived, for example
     * when the connection is refused.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        onFailureHandler?.invoke(t, response)
    }

}
