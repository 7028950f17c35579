// Stand-in for the app's servers (api, service, recorder, record-gateway and video.example, the Baidu OCR
// service at aip.baidubce.com, and the time sources www.baidu.com / www.ntsc.ac.cn): one backend in this JVM,
// https/wss on 127.0.0.1:443 and http on 127.0.0.1:80, its state in memory, seeded from standin/seed.json.
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.net.ServerSocketFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okhttp3.tls.decodeCertificatePem

object Backend : Dispatcher() {
    internal val gson = Gson()
    internal val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private const val DAY = 24 * 3600 * 1000L

    /** The live state (users, orders, scripts, versions, config, devices, places), as seed.json has it. */
    lateinit var state: JsonObject
        private set

    /** Upload sessions by uploadId. */
    val uploads = LinkedHashMap<String, Upload>()

    /** App logs as sent, with logText decoded. */
    val logs = ArrayList<JsonObject>()

    /** Sign images by insuranceNo, then by the file name the app sent as imageType. */
    val signImages = HashMap<String, Map<String, ByteArray>>()

    /** Remote customers by their token: room, userId, insuranceNo, shareCode, latitude, longitude. */
    internal val customers = HashMap<String, JsonObject>()
    internal val ocrTokens = HashSet<String>()
    private val tokens = HashMap<String, Pair<String, Long>>()
    private val codes = HashMap<String, String>()
    private val servers = ArrayList<MockWebServer>()
    private val stop = Runnable {
        servers.forEach { it.shutdown() }
        servers.clear()
    }

    /**
     * Starts the two servers once per JVM, with the certificates from the folder named by standin.dir. Each
     * Robolectric sandbox loads its own copy of this class: the copy that starts last takes the ports over.
     */
    @Synchronized
    fun start(): Backend {
        val owner = System.getProperties()
        if (owner["standin.backend"] === stop) return this
        (owner["standin.backend"] as Runnable?)?.run()
        val dir = System.getProperty("standin.dir", "target/standin")
        if (!File(dir, "server.pem").exists()) main(arrayOf(dir))
        val certificates = HandshakeCertificates.Builder()
            .heldCertificate(
                HeldCertificate.decode(File(dir, "server.pem").readText()),
                File(dir, "root.pem").readText().decodeCertificatePem()
            )
            .build()
        val local = InetAddress.getByName("127.0.0.1")
        servers += MockWebServer().apply {
            dispatcher = Backend
            serverSocketFactory = NoDelay
            useHttps(certificates.sslSocketFactory(), false)
            // HTTP/2 would stall the 1-2 MB upload blocks on this server's small flow-control window.
            protocols = listOf(Protocol.HTTP_1_1)
            start(local, 443)
        }
        servers += MockWebServer().apply {
            dispatcher = Backend
            serverSocketFactory = NoDelay
            start(local, 80)
        }
        reset()
        owner["standin.backend"] = stop
        return this
    }

    /** Back to the seed: sessions, uploads, logs, images and sockets are dropped. */
    @Synchronized
    fun reset() {
        state = JsonParser.parseReader(Backend::class.java.getResourceAsStream("/standin/seed.json")!!.reader()).asJsonObject
        state["orders"].asJsonArray.forEach { made(it.asJsonObject) }
        state["scripts"].asJsonObject.entrySet().forEach { (_, nodes) ->
            nodes.asJsonArray.forEach { node ->
                val tips = node.asJsonObject["tipsList"].asJsonArray
                for (i in 0 until tips.size()) tips[i] = merge(state["tipDefaults"].asJsonObject, tips[i].asJsonObject)
            }
        }
        listOf<MutableMap<String, *>>(uploads, signImages, customers, tokens, codes).forEach { it.clear() }
        ocrTokens.clear()
        logs.clear()
        closeRooms()
    }

    /** Adds an order given as in seed.json ("account", "insuranceNo", ..., "daysAgo" or "makeTime"). */
    @Synchronized
    fun addOrder(json: String): JsonObject = made(JsonParser.parseString(json).asJsonObject).also { state["orders"].asJsonArray.add(it) }

    /** The live order (its "list" is waiting/rejected/uploaded, "withdrawn" marks a withdrawn one). */
    fun order(insuranceNo: String): JsonObject? = orders().find { it.s("insuranceNo") == insuranceNo }

    /** The latest upload session of a file name (MD5 of insuranceNo + makeTime). */
    fun upload(fileName: String): Upload? = uploads.values.lastOrNull { it.fileName.equals(fileName, true) }

    /** A login token for the account, as a login would issue it. */
    @Synchronized
    fun token(account: String): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = account to System.currentTimeMillis() + 7 * DAY
        return token
    }

    /** A one-time code for userOauthApp, as the SSO page would hand it to the app. */
    @Synchronized
    fun oauthCode(account: String): String = UUID.randomUUID().toString().also { codes[it] = account }

    /** A remote customer joining room as userId; returns the token its socket and the rtc calls use. */
    @Synchronized
    fun customer(room: String, userId: String, insuranceNo: String, shareCode: String, latitude: Double, longitude: Double): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        customers[token] = gson.toJsonTree(
            mapOf("room" to room, "userId" to userId, "insuranceNo" to insuranceNo, "shareCode" to shareCode,
                "latitude" to latitude.toString(), "longitude" to longitude.toString())
        ).asJsonObject
        return token
    }

    /** The user ids connected to a room's websocket. */
    fun members(room: String): List<String> = synchronized(rooms) { rooms[room].orEmpty().map { it.user } }

    /** A PNG the OCR stand-in reads back as these words (see Ocr.kt). */
    fun cardImage(words: Map<String, String>): ByteArray = drawCard(words)

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.handshake == null) {
            return MockResponse().setHeader("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)))
        }
        val host = request.getHeader("Host")!!.substringBefore(':')
        val url = "https://$host/${request.path!!.trimStart('/')}".toHttpUrl()
        val path = url.pathSegments.joinToString("/", "/")
        return when {
            host == "aip.baidubce.com" -> ocr(request, url)
            path.startsWith("/rbu/") -> rbu(request, url)
            path.startsWith("/vcs/download/") -> apk(url.pathSegments.last())
            path == "/vcs/api/user/_login" -> login(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            path == "/vcs/api/userOauthApp" -> codes.remove(url.queryParameter("code"))
                ?.let { account -> result(user(account)!!.pick("account", "phone")) }
                ?: result(null, 1, "授权码无效或已使用")
            path.startsWith("/vcs/api/websocket/auth/") ->
                if (user(request) == null && request.getHeader("x-ycore-auth-user-token") !in customers) MockResponse().setResponseCode(401)
                else relay(url.pathSegments.last())
            else -> api(request, path, url, user(request) ?: return unauthorized())
        }
    }

    private fun login(body: JsonObject): MockResponse {
        val user = user(body.s("account"))
        if (user == null || !md5(body.s("salt") + md5(user.s("password"))).equals(body.s("password"), true)) {
            return result(null, 1001, "账号或密码错误")
        }
        val token = token(user.s("account"))
        return result(info(user))
            .setHeader("x-ycore-auth-user-token", token)
            .setHeader("x-ycore-auth-expire", tokens[token]!!.second)
    }

    private fun user(request: RecordedRequest): JsonObject? =
        tokens[request.getHeader("x-ycore-auth-user-token")]?.takeIf { it.second > System.currentTimeMillis() }?.let { user(it.first) }

    internal fun user(account: String): JsonObject? = state["users"].asJsonArray.map { it.asJsonObject }.find { it.s("account") == account }

    internal fun info(user: JsonObject) = user.pick("id", "account", "username", "orgName", "channelName", "isRemoteAuthority", "haveLocation")

    internal fun orders(): List<JsonObject> = state["orders"].asJsonArray.map { it.asJsonObject }

    /** Fills an order's derived and default fields: makeTime from daysAgo, riskParam as a string. */
    private fun made(order: JsonObject): JsonObject {
        if (order.has("daysAgo")) {
            order.addProperty("makeTime", LocalDate.now().minusDays(order["daysAgo"].asLong).atTime(10, 0).format(TIME))
        }
        if (order["riskParam"]?.isJsonArray == true) order.addProperty("riskParam", order["riskParam"].toString())
        val makeTime = LocalDateTime.parse(order.s("makeTime"), TIME)
        mapOf(
            "appntName" to "", "appntIdNo" to "", "riskName" to "", "riskParam" to "[]", "auditState" to "", "rejectType" to "",
            "todoState" to "2", "list" to "waiting", "id" to order.s("insuranceNo"),
            "addTime" to makeTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        ).forEach { (key, value) -> if (!order.has(key)) order.add(key, gson.toJsonTree(value)) }
        return order
    }

    private fun merge(base: JsonObject, over: JsonObject): JsonObject = base.deepCopy().also { merged ->
        over.entrySet().forEach { (key, value) ->
            merged.add(key, if (value.isJsonObject && merged[key]?.isJsonObject == true) merge(merged[key].asJsonObject, value.asJsonObject) else value)
        }
    }
}

/** Answers go out without waiting for the client's delayed ACK (Nagle): the servers' sockets are TCP_NODELAY. */
private object NoDelay : ServerSocketFactory() {
    override fun createServerSocket() = object : ServerSocket() {
        override fun accept(): Socket = super.accept().apply { tcpNoDelay = true }
    }

    override fun createServerSocket(port: Int) = throw UnsupportedOperationException()
    override fun createServerSocket(port: Int, backlog: Int) = throw UnsupportedOperationException()
    override fun createServerSocket(port: Int, backlog: Int, address: InetAddress) = throw UnsupportedOperationException()
}

internal fun result(content: Any?, code: Int = 0, message: String = "success"): MockResponse =
    MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
        .setBody(Backend.gson.toJson(mapOf("code" to code, "content" to content, "message" to message)))

internal fun unauthorized() = result(null, 401, "登录已失效，请重新登录")

internal fun JsonElement.str(): String = if (isJsonPrimitive) asString else toString()

internal fun JsonObject.s(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.str() ?: ""

internal fun JsonObject.pick(vararg keys: String) = JsonObject().also { out -> keys.forEach { out.add(it, get(it)) } }

/** A riskParam string, [{"key":..,"value":..}, ...], as a map; array values stay JSON text. */
internal fun keyValues(param: String): Map<String, String> =
    JsonParser.parseString(param).asJsonArray.associate { it.asJsonObject.s("key") to it.asJsonObject.s("value") }

internal fun md5(text: String) = md5(text.toByteArray())

internal fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

/** The app's Base64 may carry line breaks (android.util.Base64.DEFAULT). */
internal fun base64(text: String): ByteArray = Base64.getMimeDecoder().decode(text)
