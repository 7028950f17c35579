/*
 * Wraps the default MMKV instance as a key-value store for booleans, ints, longs, strings and
 * Parcelables. Every call goes through a nullable instance, so when it is null, writes do nothing
 * and reads return their fallback.
 */
package com.prinorix.vsrecorduat.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object DataStore {
    /**
     * Resolved once, on first access to this object, so MMKV must already be initialized by then.
     */
    private val mmkv: MMKV? = MMKV.defaultMMKV()

    fun putBool(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }

    fun getBool(key: String, defaultValue: Boolean = false): Boolean {
        // The fallback applies only when the store is null; a missing key yields decodeBool's own
        // result.
        return mmkv?.decodeBool(key) ?: defaultValue
    }

    fun putInt(key: String, value: Int) {
        mmkv?.encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return mmkv?.decodeInt(key) ?: defaultValue
    }

    fun putString(key: String, value: String) {
        mmkv?.putString(key, value)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        return mmkv?.decodeString(key) ?: defaultValue
    }

    fun putParcelable(key: String,value: Parcelable){
        mmkv?.encode(key,value)
    }

    /**
     * Null when nothing is stored under the key or the store is null.
     */
    fun <T : Parcelable> getParcelable(key: String,value: Class<T>): T? {
        return mmkv?.decodeParcelable(key,value)
    }

    fun putLong(key: String, value: Long) {
        mmkv?.encode(key, value)

    }

    fun getLong(key: String): Long {
        return mmkv?.decodeLong(key) ?: 0L
    }

    fun removeValueWithKey(key:String) {
        mmkv?.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv?.clearAll()
    }
}
