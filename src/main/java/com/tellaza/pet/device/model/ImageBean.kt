/*
 * Describes an image or video item by path, time, name, optional MIME type and Uri. isMediaFile
 * filters on the MIME type.
 */
package com.tellaza.pet.device.model

import android.net.Uri

class ImageBean(
    var path: String = "",
    var time: Long = 0,
    var name: String = "",
    var mimeType: String? = null,
    var uri: Uri? = null
) {
    /**
     * This is true only for a non-null mimeType containing ".mp4", ".jpg" or ".png" as a
     * substring. For example, "image/jpeg" gives false.
     */
    val isMediaFile: Boolean
        get() = mimeType != null && (mimeType!!.contains(".mp4") || mimeType!!.contains(".jpg") || mimeType!!.contains(
            ".png"
        ))
}
