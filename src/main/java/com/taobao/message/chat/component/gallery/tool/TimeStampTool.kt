package com.taobao.message.chat.component.gallery.tool

import java.text.ParsePosition
import java.text.SimpleDateFormat

/**
 * Date formatting helpers.
 */
object TimeStampTool {

    /**
     * transstring as yy/MM
     */
    @JvmStatic
    fun transToYearMonth(time: Long): String {
        return SimpleDateFormat("yy/MM").format(time)
    }

    /**
     * transstring as yy/MM:WW
     */
    @JvmStatic
    fun transToWeek(time: Long): String {
        // WW is the week of the month, so the key is unique only together with the year/month
        // before the colon.
        return SimpleDateFormat("yy/MM:WW").format(time)
    }

    /**
     * trans string to long
     */
    @JvmStatic
    fun transToTimeStamp(date: String): Long {
        // HH is a 24-hour field, so no AM/PM marker is needed. If parsing fails, parse returns null
        // and this call throws.
        return SimpleDateFormat("yy-MM-dd-HH-mm-ss").parse(date, ParsePosition(0)).time
    }
}
