// Stand-in for the Baidu OCR service (aip.baidubce.com): an access token, then words_result read from the image
// sent. The stand-in's "print" is a grid of black and white cells (Backend.cardImage draws one): 32 cells a row,
// read left to right, top to bottom, black = 1; a 16-bit length, then that many bytes of UTF-8 "key=value" lines.
package standin

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

private const val CELLS = 32

internal fun ocr(request: RecordedRequest, url: HttpUrl): MockResponse {
    if (url.encodedPath == "/oauth/2.0/token") {
        if (url.queryParameter("grant_type") != "client_credentials") {
            return baidu(mapOf("error" to "unsupported_grant_type", "error_description" to "The authorization grant type is not supported"))
        }
        // Any client_credentials request gets a token here, whatever client_id and client_secret
        // it sends, where the real Baidu token endpoint checks that key pair.
        val token = "24." + UUID.randomUUID().toString().replace("-", "")
        Backend.ocrTokens.add(token)
        return baidu(mapOf("access_token" to token, "expires_in" to 2592000, "scope" to "vis-ocr_ocr"))
    }
    // A token stays accepted until Backend.reset clears ocrTokens, whatever expires_in says
    // (2592000 s, 30 days), while the real service lets it lapse after that time.
    if (url.queryParameter("access_token") !in Backend.ocrTokens) {
        return baidu(mapOf("error_code" to 110, "error_msg" to "Access token invalid or no longer valid"))
    }
    val form = request.body.readUtf8().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    val image = ImageIO.read(ByteArrayInputStream(base64(form["image"] ?: "")))
    val words = image?.let { readCard(it) }.orEmpty()
    return baidu(
        mapOf(
            "log_id" to System.nanoTime(),
            "words_result_num" to words.size,
            "words_result" to words.mapValues { mapOf("words" to it.value) },
            "image_status" to if (words.isEmpty()) "non_idcard" else "normal"
        )
    )
}

private fun baidu(body: Map<String, Any>) = MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(Backend.gson.toJson(body))

private fun readCard(image: BufferedImage): Map<String, String> {
    val cell = image.width / CELLS
    if (cell == 0) return emptyMap()
    val capacity = image.height / cell * CELLS
    fun bit(i: Int): Int {
        val rgb = image.getRGB(i % CELLS * cell + cell / 2, i / CELLS * cell + cell / 2)
        return if ((rgb shr 16 and 255) + (rgb shr 8 and 255) + (rgb and 255) < 384) 1 else 0
    }
    fun number(from: Int, bits: Int) = (from until from + bits).fold(0) { value, i -> value * 2 + bit(i) }
    if (capacity < 16) return emptyMap()
    val length = number(0, 16)
    if (16 + length * 8 > capacity) return emptyMap()
    val bytes = ByteArray(length) { number(16 + it * 8, 8).toByte() }
    val text = try {
        Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString()
    } catch (e: CharacterCodingException) {
        return emptyMap()
    }
    return text.lines().filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
}

internal fun drawCard(words: Map<String, String>): ByteArray {
    val bytes = words.entries.joinToString("\n") { "${it.key}=${it.value}" }.toByteArray()
    val bits = (15 downTo 0).map { bytes.size shr it and 1 } + bytes.flatMap { b -> (7 downTo 0).map { b.toInt() shr it and 1 } }
    val cell = 8
    val image = BufferedImage(CELLS * cell, (bits.size + CELLS - 1) / CELLS * cell, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until image.width) for (y in 0 until image.height) {
        val i = y / cell * CELLS + x / cell
        image.setRGB(x, y, if (i < bits.size && bits[i] == 1) 0 else 0xffffff)
    }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
