/*
 * Encodes bytes as a single-line Base64 string; NO_WRAP leaves out line breaks.
 */
package com.prinorix.vsrecorduat.utils

import android.util.Base64

object Base64Util {

    fun encode(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
