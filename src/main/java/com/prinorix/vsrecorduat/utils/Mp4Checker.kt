/*
 * Tells whether a path is a file of at least 8 bytes whose bytes 4 to 7, the type of its first
 * box, read ftyp.
 */
package com.prinorix.vsrecorduat.utils

import java.io.File
import java.io.RandomAccessFile

/**
 * 录像文件校验：文件存在，且开头是 MP4 的 ftyp 盒。
 */
object Mp4Checker {
    fun check(path: String): Boolean {
        val file = File(path)
        if (!file.isFile || file.length() < 8) return false
        RandomAccessFile(file, "r").use {
            val head = ByteArray(8)
            it.readFully(head)
            return String(head, 4, 4, Charsets.US_ASCII) == "ftyp"
        }
    }
}
