package com.tellaza.base.utils

import android.util.Log

/**
 * The app's logging facade: every message goes to android.util.Log under one tag, with the extra
 * arguments appended after the message.
 */
object AppLogger {
    private const val TAG = "TellazaPet"

    @JvmStatic
    fun v(msg: String, vararg args: Any?) {
        Log.v(TAG, format(msg, args))
    }

    @JvmStatic
    fun d(msg: String, vararg args: Any?) {
        Log.d(TAG, format(msg, args))
    }

    @JvmStatic
    fun i(msg: String, vararg args: Any?) {
        Log.i(TAG, format(msg, args))
    }

    @JvmStatic
    fun e(msg: String, vararg args: Any?) {
        Log.e(TAG, format(msg, args))
    }

    /**
     * Passes t to Log.e so its stack trace follows the message.
     */
    @JvmStatic
    fun e(t: Throwable?, msg: String, vararg args: Any?) {
        Log.e(TAG, format(msg, args), t)
    }

    /**
     * This is not printf: extras are appended with spaces via toString. For example, d("feed", 3,
     * null) logs "feed 3 null", and any placeholders in msg stay literal.
     */
    private fun format(msg: String, args: Array<out Any?>): String =
        if (args.isEmpty()) msg else msg + " " + args.joinToString(" ")
}
