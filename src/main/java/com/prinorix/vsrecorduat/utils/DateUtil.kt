package com.prinorix.vsrecorduat.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object DateUtil {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * "yyyy-MM-dd HH:mm:ss" to its epoch milliseconds, as text.
     */
    fun dateToStamp(s: String): String {
        return SimpleDateFormat(PATTERN, Locale.getDefault()).parse(s)!!.time.toString()
    }

    /**
     * Epoch milliseconds, as text or number, to "yyyy-MM-dd HH:mm:ss".
     */
    fun stampToDate(s: String): String {
        return stampToDate(s.toLong())
    }

    fun stampToDate(time: Long): String {
        return SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date(time))
    }

    fun StringToDate(s: String): Date {
        return SimpleDateFormat(PATTERN, Locale.getDefault()).parse(s)!!
    }

    fun dateToString(date: Date): String {
        return SimpleDateFormat(PATTERN, Locale.getDefault()).format(date)
    }

    fun getDateBefore(date: Date, days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -days)
        return calendar.time
    }

    /**
     * True while the first "yyyy-MM-dd HH:mm:ss" time lies after the second.
     */
    fun getTimeCompareSize(first: String, second: String): Boolean {
        return StringToDate(first).after(StringToDate(second))
    }

    /**
     * 1 when the device clock is more than five minutes off the server's time, else 2.
     */
    fun getGapMinutes(serverTime: Long, deviceTime: Long): Int {
        return if (abs(serverTime - deviceTime) > 5 * 60 * 1000) 1 else 2
    }

    /**
     * The names joined for display, e.g. "张三、李四".
     */
    fun joinNames(list: ArrayList<String>): String {
        return list.joinToString("、")
    }
}
