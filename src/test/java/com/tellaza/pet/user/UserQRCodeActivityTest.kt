/*
 * Robolectric tests of the "my QR code" screen against a per-test server. The test reads the QR
 * bitmap the screen shows and decodes it with ZXing. It then checks the scanned text with
 * QRCodeRuler and confirms that tapping the name opens profile editing.
 */
package com.tellaza.pet.user

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tellaza.common.constants.QRCodeRuler
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.info.UserInfoActivity
import com.tellaza.pet.user.ui.qrcode.UserQRCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My QR code (/user/UserQRCode). */
@RunWith(RobolectricTestRunner::class)
class UserQRCodeActivityTest {
    private val backend = UserBackend()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    /**
     * Copies the bitmap's ARGB pixels for ZXing, which turns them into luminance and
     * black-and-white before reading. QRCodeReader throws when it finds no code, so an unreadable
     * image fails the test.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun showsACodeThatScansBackToMyUsername() {
        val bean = backend.server.signedIn("ann@example.com")
        // The nickname is set on the server before the screen opens, so a shown "Annie" proves the
        // screen fetched it.
        backend.users.changeUserInfo(bean.token, "Annie", null, 1, null).blockingFirst()
        val screen = Robolectric.buildActivity(UserQRCodeActivity::class.java).setup().get()
        val name = screen.findViewById<TextView>(R.id.tv_user_name)
        val code = screen.findViewById<ImageView>(R.id.iv_qr_code)
        // Waits for both the name and the QR image, since they may arrive at different times.
        waitFor { name.text.toString() == "Annie" && code.drawable != null }
        assertEquals("ann@example.com", screen.findViewById<TextView>(R.id.tv_user_account).text.toString())

        val scanned = decode((code.drawable as BitmapDrawable).bitmap)
        assertEquals(1, QRCodeRuler.getQrCodeType(scanned))
        // The scanned text carries the account name the user signed in with.
        assertEquals("ann@example.com", QRCodeRuler.getUsername(scanned))

        name.performClick()
        assertEquals(UserInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
