/*
 * Shows short toasts but drops a repeat of the same text shown within three seconds, judged
 * against the last message and time that showToast records.
 */
package com.tellaza.base.utils

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

/**
 * 共用Toast，减少重复弹出的问题
 */
object ZGToastUtils {

    //最后一次显示的消息
    private var lastMessage = ""

    //最后一次显示消息的时间
    private var lastTimestamp: Long = 0L

    //3秒钟
    private const val TIME_DIFFERENCE = 3 * 1000L


    /**
     * 显示共用的短时间显示的消息
     */
    fun showShortToast(context: Context, msg: String) {
        // Shown at 1000 ms, the same text at 3500 ms (gap 2500) is skipped and at 4000 ms (gap
        // 3000) is shown; different text shows at once.
        if (TextUtils.equals(lastMessage, msg) &&
            System.currentTimeMillis() - lastTimestamp < TIME_DIFFERENCE
        ) {
            return
        }
        showToast(context, msg)
    }


    /**
     * 显示共用的短时间显示的消息
     */
    fun showToast(context: Context, msg: String) {
        // Records unconditionally, so a direct call always shows and restarts the window.
        lastTimestamp = System.currentTimeMillis()
        lastMessage = msg
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示消息
     *
     * @param resId      放那个文字
     */
    fun showShortToast(context: Context, resId: Int) {
        // Resolved first so the check compares text, not ids.
        val msg = context.getString(resId)
        if (TextUtils.equals(lastMessage, msg) &&
            System.currentTimeMillis() - lastTimestamp < TIME_DIFFERENCE
        ) {
            return
        }
        showToast(context, msg)
    }
}
