/*
 * Defines the upload block size of 1 MiB and a backward string search.
 */
package com.prinorix.vsrecorduat.ui.home

import java.text.SimpleDateFormat

//文件分块大小
const val blockSize : Int = 1024*1024

fun main() {
    SimpleDateFormat("MM:ss")
}

/**
 * Returns the start index of the last occurrence of query, or -1. For example, "abcab" with "ab"
 * gives 3, and an empty query gives input.length.
 */
fun getLastMatchingIndex(input: String, query: String): Int {

    val chars = input.toCharArray()
    val querys = query.toCharArray()
    var strLen = input.length
    var queryLen = query.length
    //遍历字符串的下标。
    var i = strLen - 1
    //遍历模式串下标。
    loop@ while (true) {
        //可能匹配的次数
        var possible = 0
        var queryIndex = queryLen - 1
        while (i >= 0 && queryIndex >= 0) {
            if (chars[i] == querys[queryIndex]) {
                i--
                possible++
                queryIndex--
            } else {
                // After a mismatch, i moves to one position left of where this attempt began.
                i += possible - 1
                continue@loop
            }
        }
        //判断是否一次性能全匹配到。
        return if (possible == queryLen) i + 1 else -1
    }
}
