/*
 * Reads device and locale facts: manufacturer and brand uppercased with the default locale, model
 * and OS release as reported by Build, and the default and installed locales.
 */
package com.tellaza.common.utils

import android.os.Build
import java.util.Locale

object SystemUtils {

    /**
     * 获取系统厂商
     */
    fun getSystemManufacturer(): String {
        return Build.MANUFACTURER.uppercase(Locale.getDefault())
    }

    /**
     * 获取系统型号
     */
    fun getSystemModel(): String {
        return Build.MODEL
    }

    /**
     * 获取系统版本
     */
    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 获取系统语言
     */
    fun getSystemLanguage(): String {
        // Only the language code, e.g. "en" for an English locale, without region.
        return Locale.getDefault().language
    }

    /**
     * 获取设备品牌
     */
    fun getDeviceBrand(): String {
        return Build.BRAND.uppercase(Locale.getDefault())
    }

    /**
     * 获取系统所支持的语言
     */
    fun getSystemLanguageList(): Array<Locale> {
        return Locale.getAvailableLocales()
    }
}
