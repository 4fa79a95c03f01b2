/*
 * Builds the app's folders under the tellazaPet directory in public external storage. Each getter
 * calls getPublicDir, appends its own subfolder and calls mkdirs before returning, so the folder
 * is requested to exist by the time a caller gets it.
 */
package com.tellaza.common.utils

import android.os.Environment
import java.io.File

/**
 * FilePathManager
 *
 */
object FilePathManager {

    /**
     * All paths sit under this folder in public external storage, for example
     * tellazaPet/album/devId.
     */
    private const val PUBLIC_DIR = "tellazaPet"
    private const val ALBUM_DIR = "album"
    private const val DIR_CAHE = "cache"
    private const val DIR_LOG = "log"
    private const val CAPTURE_SCREEN = "captureScreen"
    private const val MONITOR_FIRST_FRAME = "monitor_first_frame"

    fun getPublicDir(): File? {
        // The folder sits at the root of shared external storage, beside the standard public
        // folders.
        val publicDir = Environment.getExternalStoragePublicDirectory(PUBLIC_DIR)
        publicDir?.mkdirs()
        return publicDir
    }

    fun getAlbumDir(): File {
        // getPublicDir already made the parent, so mkdirs here only adds album.
        val albumDir = File(getPublicDir(), ALBUM_DIR)
        albumDir.mkdirs()
        return albumDir
    }

    fun getAlbumDirForDevice(devId: String): File {
        // A nested path; devId "d1" gives tellazaPet/album/d1, with mkdirs creating album too if
        // needed.
        val albumDir = File(getPublicDir(), "$ALBUM_DIR/$devId")
        albumDir.mkdirs()
        return albumDir
    }

    fun getLogDir(): File? {
        val logDir = File(getPublicDir(), DIR_LOG)
        logDir.mkdirs()
        return logDir
    }

    fun getCacheDir(): File? {
        val cacheDir = File(getPublicDir(), DIR_CAHE)
        cacheDir.mkdirs()
        return cacheDir
    }

    fun getCaptureScreenDir(): File? {
        val captureScreenDir = File(getPublicDir(), CAPTURE_SCREEN)
        captureScreenDir.mkdirs()
        return captureScreenDir
    }

    fun getMonitorFrameDir(): File? {
        val monitorFrameDir = File(getPublicDir(), MONITOR_FIRST_FRAME)
        monitorFrameDir.mkdirs()
        return monitorFrameDir
    }

    fun getUserDir(userId: String): File? {
        // userId "42" gives the folder tellazaPet/user_42.
        val userDir = File(getPublicDir(), "user_$userId")
        userDir.mkdirs()
        return userDir
    }
}
