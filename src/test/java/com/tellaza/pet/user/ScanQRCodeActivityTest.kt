package com.tellaza.pet.user

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.scan.ScanQRCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** Scanning a QR code from a picture in the album (/user/ScanQrCode). */
@RunWith(RobolectricTestRunner::class)
class ScanQRCodeActivityTest {
    /**
     * A getter, so each access resolves the application of the test currently running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The system gallery: content://media/... answers with the file path of the picture picked. */
    private class Gallery(val path: String) : ContentProvider() {
        override fun onCreate() = true
        // Every query, whatever its URI or arguments, returns one row whose DATA column is the
        // picture path.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri) = "image/png"
        // Writes are not expected; insert gives null, and delete and update report 0 rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        // Granted before any scanner opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The device can play the app's own beep sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() {
        AppHost.reset()
    }

    private fun picture(name: String, qrText: String?): File {
        // The code is encoded at the bitmap's own size, so each matrix cell maps to exactly one
        // pixel.
        val size = 300
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        // With null text the picture stays plain white, with no code in it.
        if (qrText != null) {
            val matrix = MultiFormatWriter().encode(qrText, BarcodeFormat.QR_CODE, size, size)
            for (x in 0 until size) for (y in 0 until size) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        // Written as PNG into the cache directory, and the file itself is returned.
        return File(app.cacheDir, name).also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** Opens the scanner in result mode and picks the picture from the album. */
    private fun scanFromAlbum(picture: File): Activity {
        ShadowContentResolver.registerProviderInternal("media", Gallery(picture.absolutePath))
        val intent = Intent(app, ScanQRCodeActivity::class.java).putExtra("INTENT_EXTRA_DATA", true)
        val screen = Robolectric.buildActivity(ScanQRCodeActivity::class.java, intent).setup().get()
        // The add button is hidden in result mode.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_add).visibility)
        screen.findViewById<View>(R.id.btn_album).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Gallery ignores the path, so any URI under the media authority returns the picture.
        val picked = Intent().setData(Uri.parse("content://media/external/images/media/7"))
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        return screen
    }

    @Test
    fun aUsersCodeFromTheAlbumReturnsTheUsername() {
        // The expected result is the text after the prefix and its colon.
        val screen = scanFromAlbum(picture("friend.png", "@HOBEIAN:ben@example.com"))
        waitFor { screen.isFinishing }
        // The scanner returns RESULT_OK with the username under RESULT_DATA.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("ben@example.com", shadowOf(screen).resultIntent.getStringExtra("RESULT_DATA"))
    }

    @Test
    fun aPictureWithoutACodeIsReportedAndTheScannerStays() {
        val screen = scanFromAlbum(picture("cat.png", null))
        // A picture without a code opens a dialog instead of finishing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(
            screen.getString(R.string.user_scan_qr_code_no_found_qr_code),
            dialog.findViewById<TextView>(R.id.tv_content).text.toString()
        )
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
        // Confirming closes only the dialog; the scanner stays open for another try.
        assertFalse(screen.isFinishing)
    }
}
