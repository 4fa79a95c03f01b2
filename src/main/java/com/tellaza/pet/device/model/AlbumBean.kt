/*
 * Groups media files under one date. The constructor seeds the list with a first file and its
 * modification time, addData appends more files, and each entry tags itself as video or image from
 * its extension.
 */
package com.tellaza.pet.device.model

import com.blankj.utilcode.util.TimeUtils
import com.tellaza.common.utils.DateTimeTool
import java.io.File
import java.io.Serializable

class AlbumBean(file: File) : Serializable {
    var date: String = ""
    var list: MutableList<PhotoInfoBean> = mutableListOf()
    var time: Long = 0

    fun addData(file: File) {
        list.add(PhotoInfoBean(file))
    }


    /**
     * Runs after the property initializers, so it replaces the empty list and records the first
     * file's lastModified both as milliseconds and as a formatted date string.
     */
    init {
        list = mutableListOf()
        list.add(PhotoInfoBean(file))
        time = file.lastModified()
        date = TimeUtils.millis2String(file.lastModified(), DateTimeTool.newDateFormat())
    }

    class PhotoInfoBean(var file: File) : Serializable {
        var type: String = ""
        var timestamp: Long = file.lastModified()


        companion object {
            const val FILE_TYPE_VIDEO = "video"
            const val FILE_TYPE_IMAGE = "img"
        }

        /**
         * Extension matching is case-sensitive, and any other ending keeps an empty type; for
         * example "a.JPG" gets "".
         */
        init {
            val path = file.path
            if (path.endsWith(".mp4")) {
                type = FILE_TYPE_VIDEO
            } else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
            ) {
                type = FILE_TYPE_IMAGE
            }
        }
    }
}
