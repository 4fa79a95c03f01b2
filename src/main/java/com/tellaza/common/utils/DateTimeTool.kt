/*
 * Date pattern constants plus formatters built from them with the device's default locale.
 */
package com.tellaza.common.utils

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("ConstantLocale")
object DateTimeTool {

    @JvmField
    val FORMAT_DATE = "yyyy-MM-dd"
    @JvmField
    val FORMAT_DATE_HHMMSS = "HH:mm:ss"
    @JvmField
    val FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss"

    /**
     * Shared instances; the locale is fixed when the object first loads.
     */
    val mainDateFormatter: DateFormat = SimpleDateFormat(FORMAT_DATE, Locale.getDefault())
    val mainDatetimeFormatter: DateFormat = SimpleDateFormat(FORMAT_DATETIME, Locale.getDefault())

    @JvmStatic
    fun newDateFormat(): DateFormat {
        // Returns a new formatter on each call, so callers never share its state.
        return SimpleDateFormat(FORMAT_DATE, Locale.getDefault())
    }

    @JvmStatic
    fun newDatetimeFormat(): DateFormat {
        return SimpleDateFormat(FORMAT_DATETIME, Locale.getDefault())
    }
}
