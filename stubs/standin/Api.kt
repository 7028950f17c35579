// Stand-in for the app's REST calls under /vcs/api and /vcs/gcapi (ApiService and the raw OkHttp calls): every
// answer is worked out from the signed-in user, the request and the backend's state.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.time.LocalDateTime
import kotlin.math.cos
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import standin.Backend.orders
import standin.Backend.state

internal fun api(request: RecordedRequest, path: String, url: HttpUrl, user: JsonObject): MockResponse {
    val json = JsonParser.parseString(request.body.readUtf8().ifEmpty { "{}" })
    val body = json as? JsonObject ?: JsonObject()
    val no = url.pathSegments.last()
    val order = mine(user, no)
    return when (path) {
        "/vcs/api/user/_currentUser" -> result(Backend.info(user))
        "/vcs/api/transaction/getInsuranceAppSearchListByUserNew" -> list(user, url.queryParameter("month")!!.toLong())
        "/vcs/api/client/config" -> result(state["config"])
        "/vcs/api/client/details" -> versions(url.queryParameter("type"), request.getHeader("client-info"))
        "/vcs/api/transaction-todo/add" -> add(user, body.s("param"))
        "/vcs/api/transaction-todo/query/$no" -> order?.let {
            result(it.pick("addTime", "appntName", "id", "insuranceNo", "makeTime", "riskName", "todoState").apply {
                addProperty("param", it.s("riskParam"))
                addProperty("userId", user.s("id"))
            })
        } ?: missing()
        "/vcs/api/transaction-todo/del/$no" -> order?.let { state["orders"].asJsonArray.remove(it); result("") } ?: missing()
        "/vcs/api/transaction/selTransactionTodo/$no" -> when {
            order == null -> missing()
            order["withdrawn"]?.asBoolean == true -> result("", 1, "该投保单已撤单")
            else -> result("", 0, "SUCCESS")
        }
        "/vcs/api/transaction-todos/videoDeleteCheck/$no" -> result(
            if (order != null && Backend.upload(md5(no + order.s("makeTime")))?.blocks?.isNotEmpty() == true) "该投保单已有视频上传，不能删除" else ""
        )
        "/vcs/api/appLog/coll" -> {
            json.asJsonArray.forEach { entry ->
                Backend.logs.add(entry.asJsonObject.deepCopy().apply { addProperty("logText", String(base64(s("logText")))) })
            }
            result("")
        }
        "/vcs/api/tips" -> tips(user, keyValues(body.s("transactionData")))
        "/vcs/api/mobile/incomm/check" -> {
            val rule = state["devices"].asJsonArray.map { it.asJsonObject }
                .find { it.s("brand").equals(body.s("brand"), true) && it.s("model").equals(body.s("model"), true) }
                ?: JsonObject().apply { addProperty("param", "22") }
            result(body.deepCopy().apply { listOf("id", "param", "tipLocal", "tipRemote").forEach { addProperty(it, rule.s(it)) } })
        }
        "/vcs/api/secret/_login" -> Backend.customers.entries
            .find { it.value.s("insuranceNo") == body.s("phone") && it.value.s("shareCode") == body.s("code") }
            ?.let { result(it.key) } ?: result(null, 1, "邀请码无效")
        "/vcs/api/secret/getLocation" -> {
            val room = Backend.customers[request.getHeader("x-ycore-rtc-token")]?.s("room") ?: return unauthorized()
            Backend.customers.values.find { it.s("room") == room && room == url.queryParameter("roomId") && it.s("userId") == url.queryParameter("userId") }
                ?.let { result(it.pick("latitude", "longitude")) } ?: result(null, 1, "未获取到客户位置")
        }
        "/vcs/api/transaction/checkAddress" -> {
            val provinces = body["province"].asJsonArray.map { it.str() }.distinct()
            result("", 0, if (provinces.size <= 1) "SUCCESS" else "双录各方不在同一省份：${provinces.joinToString("、")}")
        }
        "/vcs/gcapi/reverseGeocoding" -> geocode(body["lat"].asDouble, body["lng"].asDouble)
        "/vcs/gcapi/uploadSignImage" -> sign(user, body)
        "/vcs/api/transaction/commit/app" -> {
            val upload = Backend.uploads.values.lastOrNull { it.fileName == body.s("x-cms-object-meta-file-id") && it.merged != null }
                ?: return result(null, 907, "视频未合并完成")
            val committed = mine(user, body.s("x-cms-object-meta-insurance-no")) ?: return missing()
            upload.commit = body
            committed.addProperty("list", "uploaded")
            committed.addProperty("auditState", "upload")
            result("")
        }
        else -> result(null, 404, "接口不存在：$path")
    }
}

private fun mine(user: JsonObject, insuranceNo: String) =
    orders().find { it.s("account") == user.s("account") && it.s("insuranceNo") == insuranceNo }

private fun missing() = result(null, 1, "投保单不存在")

/** month 0 lists everything, otherwise the orders made within the last so many months. */
private fun list(user: JsonObject, month: Long): MockResponse {
    val since = LocalDateTime.now().minusMonths(month)
    val orders = orders().filter {
        it.s("account") == user.s("account") && (month == 0L || !LocalDateTime.parse(it.s("makeTime"), Backend.TIME).isBefore(since))
    }
    fun items(withdrawn: Boolean, list: String?) = orders
        .filter { (it["withdrawn"]?.asBoolean == true) == withdrawn && (list == null || it.s("list") == list) }
        .map { it.pick("appntName", "appntIdNo", "auditState", "insuranceNo", "makeTime", "rejectType", "riskName", "riskParam", "todoState") }
    return result(
        mapOf(
            "insuranceAppSearchesWaiting" to items(false, "waiting"),
            "insuranceAppSearchesRejected" to items(false, "rejected"),
            "insuranceAppSearchesUploaded" to items(false, "uploaded"),
            "insuranceAppSearchesTermination" to items(true, null)
        )
    )
}

/** The H5 page's key/value list: a new order (manual, todoState "1") or an existing one taken up again. */
private fun add(user: JsonObject, param: String): MockResponse {
    val values = keyValues(param)
    val no = values["insuranceNo"] ?: return result(null, 1, "缺少投保单号")
    val order = mine(user, no) ?: Backend.addOrder(
        Backend.gson.toJson(
            mapOf("account" to user.s("account"), "insuranceNo" to no, "todoState" to "1", "makeTime" to LocalDateTime.now().format(Backend.TIME))
        )
    )
    order.addProperty("riskParam", param)
    order.addProperty("list", "waiting")
    listOf("appntName", "appntIdNo", "riskName").forEach { key -> values[key]?.let { order.addProperty(key, it) } }
    return result("")
}

/**
 * The script of the order's product, with {key} filled from the transaction's key/value list and the user;
 * an order with "rejectNodes" gets only those main nodes.
 */
private fun tips(user: JsonObject, values: Map<String, String>): MockResponse {
    val order = mine(user, values["insuranceNo"] ?: "") ?: return result(JsonArray())
    val nodes = state["scripts"].asJsonObject[order.s("riskName")]?.asJsonArray?.filter { node ->
        order["rejectNodes"]?.asJsonArray?.any { it.str() == node.asJsonObject.s("mainNode") } ?: true
    } ?: return result(JsonArray())
    var text = Backend.gson.toJson(nodes)
    (values + mapOf("agentName" to user.s("username"), "orgName" to user.s("orgName"), "riskName" to order.s("riskName")))
        .forEach { (key, value) -> text = text.replace("{$key}", Backend.gson.toJson(value).removeSurrounding("\"")) }
    return result(JsonParser.parseString(text))
}

/** Versions of the asked type newer than the app's own (client-info appVersion "<name>_<code>"), newest first. */
private fun versions(type: String?, clientInfo: String?): MockResponse {
    val own = clientInfo?.let { JsonParser.parseString(URLDecoder.decode(it, "UTF-8")).asJsonObject.s("appVersion").substringAfterLast('_').toIntOrNull() } ?: 0
    return result(state["versions"].asJsonArray.map { it.asJsonObject }
        .filter { it.s("type") == type && it["checkVersion"].asInt > own }
        .sortedByDescending { it["checkVersion"].asInt }
        .map {
            it.deepCopy().apply {
                addProperty("fullFile", "https://api.example/vcs/download/${apkName(it)}")
                addProperty("md5", md5(apkBytes(it)))
            }
        })
}

private fun apkName(version: JsonObject) = "${version.s("type")}_${version.s("version")}.apk"

/**
 * The served package is this text repeated 2048 times rather than a real APK, so the md5 given for
 * it matches the download, but Android cannot install it.
 */
private fun apkBytes(version: JsonObject) = "stand-in package ${apkName(version)}\n".repeat(2048).toByteArray()

internal fun apk(name: String): MockResponse = state["versions"].asJsonArray.map { it.asJsonObject }.find { apkName(it) == name }
    ?.let { MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(apkBytes(it))) }
    ?: MockResponse().setResponseCode(404)

/** The seeded place nearest to the point, in the shape of the geocoding service's answer. */
private fun geocode(lat: Double, lng: Double): MockResponse {
    // A real reverse geocoder names the address at the point itself; here any point, however far
    // from every seeded place, gets the nearest seed's province, city, district and street, and
    // only the location echoes the asked coordinates.
    val place = state["places"].asJsonArray.map { it.asJsonObject }.minByOrNull {
        val dLat = it["lat"].asDouble - lat
        val dLng = (it["lng"].asDouble - lng) * cos(Math.toRadians(lat))
        dLat * dLat + dLng * dLng
    }!!
    return result(
        mapOf(
            "formatted_address" to listOf("province", "city", "district", "street").map { place.s(it) }.distinct().joinToString(""),
            "location" to mapOf("lat" to lat, "lng" to lng),
            "addressComponent" to place
        )
    )
}

/** Keeps the order's sign images and answers with the customer's e-sign page; a second delivery is 2010. */
private fun sign(user: JsonObject, body: JsonObject): MockResponse {
    val no = body.s("proposalNo")
    if (mine(user, no) == null) return missing()
    if (no in Backend.signImages) return result(null, 2010, "签名图片已提交")
    val images = body["dualRecordImageContentList"].asJsonArray.map { it.asJsonObject }.associate { it.s("imageType") to base64(it.s("imageStream")) }
    if (images.isEmpty()) return result(mapOf("resultFlag" to "false", "resultMessage" to "未收到签名图片"))
    Backend.signImages[no] = images
    return result(
        mapOf("resultFlag" to "true", "resultMessage" to "success", "loginUrl" to "https://vcs.example/vcs/client/index.html#/sign?proposalNo=$no")
    )
}
