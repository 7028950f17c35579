/*
 * Builds a signature for a user ID on the device. An HMAC-SHA256 over newline-separated fields is
 * base64-encoded and put with the same fields into a JSON object. That object is then deflated and
 * base64-encoded again, with '+', '/' and '=' swapped for '*', '-' and '_'.
 */
package com.prinorix.vsrecorduat.utils

import android.util.Base64
import org.json.JSONObject
import java.util.zip.Deflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The TRTC user signature, made on the device for tests: HMAC-SHA256 over the user's fields with the
 * application's secret key, wrapped in JSON, deflated and base64-encoded (URL-safe variant).
 */
object GenerateTestUserSig {
    private const val SDKAPPID = 0
    private const val SECRETKEY = "YOUR_TRTC_SECRET_KEY"
    private const val EXPIRETIME = 604800L

    fun getSDKAppID(): Int = SDKAPPID

    fun genTestUserSig(userId: String): String {
        // Seconds since the epoch; this one value goes into both the signed text and the JSON, so
        // the two carry the same time.
        val time = System.currentTimeMillis() / 1000
        val content = "TLS.identifier:$userId\nTLS.sdkappid:$SDKAPPID\nTLS.time:$time\nTLS.expire:$EXPIRETIME\n"
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SECRETKEY.toByteArray(), "HmacSHA256"))
        val sig = Base64.encodeToString(mac.doFinal(content.toByteArray()), Base64.NO_WRAP)
        val json = JSONObject()
            .put("TLS.ver", "2.0")
            .put("TLS.identifier", userId)
            .put("TLS.sdkappid", SDKAPPID)
            .put("TLS.expire", EXPIRETIME)
            .put("TLS.time", time)
            .put("TLS.sig", sig)
        val deflater = Deflater()
        deflater.setInput(json.toString().toByteArray())
        deflater.finish()
        val buffer = ByteArray(2048)
        // deflate returns the count of bytes it wrote, and copyOf below keeps only those bytes.
        val length = deflater.deflate(buffer)
        deflater.end()
        return Base64.encodeToString(buffer.copyOf(length), Base64.NO_WRAP)
            .replace('+', '*').replace('/', '-').replace('=', '_')
    }
}
