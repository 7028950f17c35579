// Stand-in for the remote-recording websocket (wss://video.example/vcs/api/websocket/auth/{room}{user}):
// each text frame goes to the other members of the room.
package standin

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

internal val rooms = HashMap<String, MutableList<Member>>()

internal class Member(val room: String, val user: String) : WebSocketListener() {
    lateinit var socket: WebSocket

    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket = webSocket
        synchronized(rooms) { rooms.getOrPut(room) { ArrayList() }.add(this) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        synchronized(rooms) { rooms[room].orEmpty().filter { it !== this }.forEach { it.socket.send(text) } }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
        leave()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        leave()
    }

    private fun leave() {
        synchronized(rooms) { rooms[room]?.remove(this) }
    }
}

/**
 * The room id and the user id come joined: the user is the longest known id (a user's or a customer's) the
 * path ends with; otherwise the room is the first 10 digits, as ShareWeChatActivity draws room ids.
 */
internal fun relay(roomUser: String): MockResponse {
    val ids = Backend.state["users"].asJsonArray.map { it.asJsonObject.s("id") } + Backend.customers.values.map { it.s("userId") }
    val user = ids.filter { it.length < roomUser.length && roomUser.endsWith(it) }.maxByOrNull { it.length } ?: roomUser.drop(10)
    return MockResponse().withWebSocketUpgrade(Member(roomUser.removeSuffix(user), user))
}

internal fun closeRooms() {
    synchronized(rooms) {
        rooms.values.flatten().forEach { it.socket.close(1001, null) }
        rooms.clear()
    }
}
