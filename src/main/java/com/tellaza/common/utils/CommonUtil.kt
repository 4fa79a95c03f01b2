/*
 * Standalone helpers: a password length check, reading a subclass's first generic type argument,
 * choosing a cache directory, and a substring search that also tries the Pinyin form of the
 * target.
 */
package com.tellaza.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import com.blankj.utilcode.util.Utils
import com.tellaza.common.R
import com.github.promeg.pinyinhelper.Pinyin
import java.io.File
import java.lang.reflect.ParameterizedType
import java.util.Locale
import java.util.regex.Pattern

object CommonUtil {

    /**
     * Description 是否符合密码长度
     */
    fun checkPasswordLength(password: String): Boolean {
        // Inclusive: a password exactly as long as base_password_min_length passes.
        return password.length >= Utils.getApp().resources.getInteger(R.integer.base_password_min_length)
    }

    /**
     * 获取Class
     */
    fun <T> getClass(any: Any): Class<T> {
        // Needs the runtime class to extend a parameterized type, e.g. class A : Base<User>()
        // yields User; a raw superclass or an argument like List<User> makes a cast throw
        // ClassCastException.
        val type = (any.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return type as Class<T>
    }

    @SuppressLint("SdCardPath")
    fun getCacheFilePath(context: Context): String {
        return "/mnt/sdcard/" + context.packageName
    }

    /**
     * 获取文件路径
     */
    fun getCacheFile(context: Context, preferExternal: Boolean): File {
        var file: File?
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            && preferExternal
        ) {
            // When external storage is mounted and preferred but externalCacheDir is null, a
            // directory under /mnt/sdcard named after the package is created and used instead.
            file = context.externalCacheDir
            if (file == null) {
                file        =
                    File(getCacheFilePath(context))
                if (!file.exists())
                    file.mkdirs()
            }
        } else {
            file = context.cacheDir
        }
        return file
    }

    /**
     * description: 模糊搜索
     */
    fun fuzzy(src: String?, dest: String?): Boolean {
        // An empty query matches anything, even a null target.
        if (src == null || src.isEmpty()) {
            return true
        }
        if (dest == null || dest.isEmpty()) {
            return false
        }
        val upperCaseSrc = src.uppercase(Locale.getDefault())
        val upperCaseDest = dest.uppercase(Locale.getDefault())
        // Quoting keeps characters such as '.' literal; e.g. src "ab" and dest "xAbY" are
        // uppercased, so "AB" is found in "XABY".
        val patternIgnoreCase = Pattern.compile(Pattern.quote(upperCaseSrc), Pattern.CASE_INSENSITIVE)
        val mIgnoreCaseMatcher = patternIgnoreCase.matcher(upperCaseDest)
        if (mIgnoreCaseMatcher.find()) {
            return true
        }
        // Second attempt runs against the target after it is passed through Pinyin.toPinyin with an empty
        // replacement.
        val removeBlank = Pinyin.toPinyin(upperCaseDest, "")
        val pattern = Pattern.compile(Pattern.quote(upperCaseSrc))
        val mMatcher = pattern.matcher(removeBlank)
        return mMatcher.find()
    }


}
