/*
 * Sets how the system bars look through the decor view's systemUiVisibility and window flags.
 * fitSystemBar and hideBottomUIMenu replace every flag, while lightStatusBar flips one bit and
 * keeps the rest, so call order decides which flags survive.
 */
package com.tellaza.common.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarKt {

    /**
     * StatusBar的颜色跟布局背景融为一体
     */
    fun fitSystemBar(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val window = activity.window
        val decorView = window.decorView
        // Content draws behind the transparent status bar, and LIGHT_STATUS_BAR makes its icons
        // dark.
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 设置状态栏亮色或暗色
     */
    fun lightStatusBar(activity: Activity, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val decorView = activity.window.decorView
        val ui = decorView.systemUiVisibility
        // Setting ORs the bit in; clearing ANDs with its inverse.
        decorView.systemUiVisibility = if (light) {
            ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun showBottomUIMenu(activity: Activity) {
        // Restoring works because fitSystemBar replaces the hide-navigation and fullscreen flags;
        // below Android M it returns early and leaves them.
        fitSystemBar(activity)
    }

    fun hideBottomUIMenu(activity: Activity) {
        //隐藏虚拟按键，并且全屏
        val v = activity.window.decorView
        // Assigning rather than OR-ing drops any earlier light status bar flag.
        v.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
