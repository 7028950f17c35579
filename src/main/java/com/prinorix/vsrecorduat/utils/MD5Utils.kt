package com.prinorix.vsrecorduat.utils

import java.security.MessageDigest

object MD5Utils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    fun MD5(text: String): String {
        return hex(text.toByteArray(Charsets.UTF_8)).lowercase()
    }

    /**
     * Upper-case hex MD5 of the bytes, as the Content-MD5 header of an upload block.
     */
    fun MD5Upper(bytes: ByteArray): String {
        return hex(bytes)
    }

    private fun hex(bytes: ByteArray): String {
        return MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
    }
}
