// Stand-in for the chunked video upload service (/rbu/{bucket}/{fileName}/... on api.example and
// record-gateway.example): opens an upload, keeps each block whose Content-MD5 matches, reports BlockState,
// merges the blocks and reports the merge.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.util.TreeMap
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class Upload(val bucket: String, val fileName: String, val size: Long, val count: Int) {
    /** Blocks received, by index. */
    val blocks = TreeMap<Int, ByteArray>()

    /** The merged file, once merged. */
    var merged: ByteArray? = null

    /** The merge body (VideoRequestObject) and the commit body. */
    var meta: JsonObject? = null
    var commit: JsonObject? = null

    fun blockState() = (0 until count).joinToString("") { if (it in blocks) "1" else "0" }
}

internal fun rbu(request: RecordedRequest, url: HttpUrl): MockResponse {
    if (request.getHeader("x-ycore-cms-token") != Backend.state["config"].asJsonObject.s("cmsToken")) return unauthorized()
    val (bucket, fileName) = url.pathSegments.subList(1, 3)
    val rest = url.pathSegments.drop(3)
    if (rest == listOf("uploads")) {
        val id = UUID.randomUUID().toString().replace("-", "")
        Backend.uploads[id] = Upload(bucket, fileName, request.getHeader("file-size")!!.toLong(), request.getHeader("X-Ycore-Blocks")!!.toInt())
        return result(mapOf("uploadId" to id))
    }
    val upload = Backend.uploads[url.queryParameter("uploadId") ?: rest.last()]
        ?.takeIf { it.bucket == bucket && it.fileName == fileName }
        ?: return result(null, 902, "uploadId不存在")
    return when {
        rest.isEmpty() -> block(request, upload, url.queryParameter("index")!!.toInt())
        rest == listOf("profile") -> result(
            mapOf(
                "X-Ycore-Blocks" to upload.count.toString(),
                "BlockState" to upload.blockState(),
                "X-Ycore-Blocks-Complete" to if (upload.blocks.size == upload.count) "yes" else "no",
                "X-Ycore-Blocks-merge-Complete" to if (upload.merged != null) "yes" else "no"
            )
        )
        rest == listOf("merge") -> merge(request, upload)
        rest.first() == "merge" -> result(if (upload.merged != null) "SUCCESS" else "PROCESSING")
        else -> result(null, 404, "接口不存在")
    }
}

private fun block(request: RecordedRequest, upload: Upload, index: Int): MockResponse {
    val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
    val bytes = MultipartReader(request.body, boundary).use { it.nextPart()!!.body.readByteArray() }
    if (!md5(bytes).equals(request.getHeader("Content-MD5"), true)) return result(null, 903, "分块Content-MD5校验失败")
    if (index !in 0 until upload.count) return result(null, 904, "分块序号超出范围")
    upload.blocks[index] = bytes
    return result("")
}

private fun merge(request: RecordedRequest, upload: Upload): MockResponse {
    if (upload.blocks.size < upload.count) return result(null, 905, "分块未全部上传")
    val file = ByteArrayOutputStream().apply { upload.blocks.values.forEach { write(it) } }.toByteArray()
    if (file.size.toLong() != upload.size) return result(null, 906, "文件大小与申请时不符")
    upload.merged = file
    upload.meta = JsonParser.parseString(request.body.readUtf8()).asJsonObject
    return result("")
}
