/*
 * Cuts text into chunks of at most MAX characters, each ending after its last punctuation mark
 * when it has one.
 */
package com.prinorix.vsrecorduat.utils

/**
 * 把口播文本切成合成引擎一次能念的句子：优先在标点后断开，每段不超过 MAX 个字。
 */
object SpeechSplit {
    private const val MAX = 60

    fun split(text: String): MutableList<String> {
        val list = mutableListOf<String>()
        var rest = text
        while (rest.length > MAX) {
            val head = rest.substring(0, MAX)
            // The +1 keeps the mark in the chunk; with no mark, cut is 0 and the cut falls at MAX.
            val cut = head.indexOfLast { it in "。！？；，,.!?;" } + 1
            val end = if (cut > 0) cut else MAX
            list.add(rest.substring(0, end))
            rest = rest.substring(end)
        }
        // Empty input still yields one empty chunk.
        if (rest.isNotEmpty() || list.isEmpty()) list.add(rest)
        return list
    }
}
