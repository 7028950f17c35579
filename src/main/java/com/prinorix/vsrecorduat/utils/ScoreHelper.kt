/*
 * Keeps scoring state for recorded tips in one shared object: dataClear drops items with no tips
 * and records (item, tip) index pairs, getIndexList returns those pairs ordered by item index,
 * getTotalScore sums points, and a linked map keeps one capture index per pair. The state lives
 * between calls, so dataClear must run before getIndexList.
 */
package com.prinorix.vsrecorduat.utils

import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.Tips

object ScoreHelper {
    private val indexList: MutableList<Pair<Int, Int>> = mutableListOf()
    private val clearDataList = mutableListOf<RecordTipsBean>()

    fun dataClear(recordTipsItems: MutableList<RecordTipsBean>): List<RecordTipsBean> {
        indexList.clear()
        // Walks backwards so that removeAt(i) does not shift items not yet visited; pairs are
        // added with both indexes descending.
        for (i in recordTipsItems.size - 1 downTo 0) {
            if (recordTipsItems[i].tipsList.isNullOrEmpty()) {
                recordTipsItems.removeAt(i)
            } else {
                for (t in recordTipsItems[i].tipsList.size - 1 downTo 0) {
                    indexList.add(Pair(i, t))
                }
            }
        }

        for (i in recordTipsItems.size - 1 downTo 0) {
            if (recordTipsItems[i].tipsList.isNullOrEmpty()) {
                recordTipsItems.removeAt(i)
            }
        }

        return recordTipsItems
    }

    fun getIndexList(): MutableList<Pair<Int, Int>> {
        // 保证按外层下标升序返回
        val last = indexList.last()
        // Pairs from dataClear run high to low, e.g. (2,1),(2,0),(0,0); last 0 <= first 2, so the
        // list is reversed in place to (0,0),(2,0),(2,1). last() throws on an empty list.
        if (last.first <= indexList.first().first) {
            indexList.reverse()
        }

        return indexList
    }

    /**
     * 计算总分
     */
    fun getTotalScore(recordTipsItems: MutableList<RecordTipsBean>): Pair<Int, Int> {
        var totalScore = 0  //当面全面队列的总分
        var remoteScore = 0 //远程全面队列的总分
        for (i in 0 until recordTipsItems.size) {
            for (t in recordTipsItems[i].tipsList) {
                if (t.faceOk) {
                    if (t.faceLocation.isOpen) { //当面
                        totalScore += 10
                    }
                }
                if (t.voiceOk) {
                    totalScore += 10
                }

                if (t.templateType == "2") {    //远程队列总分
                    remoteScore += 10
                }
                if (t.faceLocation.isOpen) {
                    remoteScore += 10
                }
            }
        }
        // The remote score comes first. One tip with faceOk, an open faceLocation, voiceOk and
        // templateType "2" adds 20 to each score.
        return Pair(remoteScore, totalScore)
    }

    private val childIndexList = linkedMapOf<Pair<Int, Int>, Int>()

    /**
     * Later calls for a pair that is already present are ignored, so the first saved index is
     * kept, and the map keeps insertion order.
     */
    fun saveChildIndex(pair: Pair<Int, Int>, index: Int) {
        if (!childIndexList.containsKey(pair)) {    //存放每一项问题对应的capture的链表index
            childIndexList[pair] = index
        }
    }

    fun getChildIndexMap(): LinkedHashMap<Pair<Int, Int>, Int> {
        return childIndexList
    }

    fun clearChildIndexList() {
        childIndexList.clear()
    }
}
