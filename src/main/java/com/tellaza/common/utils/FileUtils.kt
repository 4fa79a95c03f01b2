/*
 * File helpers: MD5 via the utilcode library, MIME lookup by extension through MimeTypeMap,
 * extension extraction and a media scan request. Both MIME functions go through getSuffix, which
 * checks the disk, so a missing file or a directory gets the fallback type.
 */
package com.tellaza.common.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap
import com.tellaza.base.utils.AppLogger
import java.io.File
import java.util.Locale

object FileUtils {

    /**
     * 获取文件的MD5值
     */
    fun getFileMD5ToString(file: File): String {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(file)
    }

    fun getMimeType(filePath: String): String {
        val file = File(filePath)
        val suffix = getSuffix(file)
        if (suffix != null) {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
            if (type != null && !type.isEmpty()) {
                return type
            }
        }
        // Returned for no extension or an extension MimeTypeMap doesn't know.
        return "file/*"
    }

    fun getMimeTypeByFile(file: File): String {
        val suffix = getSuffix(file)
        if (suffix != null) {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
            if (type != null && !type.isEmpty()) {
                return type
            }
        }
        return "file/*"
    }

    fun getSuffix(file: File?): String? {
        if (file == null || !file.exists() || file.isDirectory) {
            return null
        }
        var suffix: String? = null
        val fileName = file.name
        if (fileName == "") return suffix

        // Names starting with a dot, like .nomedia, count as having no extension.
        if (fileName.startsWith(".")) return suffix

        val index = fileName.indexOf(".")
        if (index == -1) return suffix

        // Everything after the first dot is taken and lowercased: photo.JPG gives jpg, and
        // archive.tar.gz gives tar.gz.
        suffix = fileName.substring(index + 1).lowercase(Locale.US)
        return suffix
    }

    /**
     * 扫描文件
     */
    fun scanFile(
        context: Context,
        filePath: String
    ) {
        try {
            // The scan runs asynchronously; the callback only logs the scanned path and resulting
            // URI.
            MediaScannerConnection.scanFile(
                context, arrayOf(filePath), null
            ) { path, uri ->
                AppLogger.i("媒体库更新文件夹Scanned" + path + ":")
                AppLogger.i("媒体库更新文件夹-> uri=$uri")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
