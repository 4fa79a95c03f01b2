/*
 * Robolectric tests of the settings screen, run against a REST server that each test starts
 * through UserBackend. setUp starts the server, which points RetrofitFactory at it, and then signs
 * in an account through that server, so the two steps must stay in that order. Each test opens the
 * screen and clicks its rows. It then calls waitFor, which runs the main looper until network
 * answers arrive. Finally it checks the dialogs, toasts, started intents and files that result.
 * tearDown stops the server and resets AppHost after every test.
 */
package com.tellaza.pet.user

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.common.widget.dialog.DownloadApkDialog
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.about.AboutUsActivity
import com.tellaza.pet.user.ui.logout.LogoutActivity
import com.tellaza.pet.user.ui.management.UserManagementActivity
import com.tellaza.pet.user.ui.settings.SettingsActivity
import com.tellaza.pet.user.ui.settings.bgrun.BackgroundRunPermissionActivity
import com.tellaza.pet.user.ui.settings.notify.NotificationSettingsActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Settings (/user/Settings): version check and update download, cache, links. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own server.
     */
    private val backend = UserBackend()
    /**
     * Read on each use rather than stored, so it always returns the application of the test that
     * is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Must come before signedIn, which registers and logs in through Retrofit and so needs the
        // base URL that start sets.
        backend.start()
        backend.server.signedIn("ann@example.com")
    }

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist and its
     * startup requests have been sent.
     */
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * as? yields null while no dialog or a dialog of another type is latest, so the comparison
     * stays false and the wait goes on.
     */
    private fun updateOffer(): ConfirmDialog {
        waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as ConfirmDialog
    }

    @Test
    fun aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // The button below shows the app's own version as "1.0", so "1.1" is newer. With no
        // download address given, the file comes from the server's page/download, as the byte
        // comparison below expects.
        backend.server.setAppVersion("1.1", "Faster feeding plans", null, 0)
        // Install permission is granted, so confirming goes straight to download and install; the
        // next test covers the refused case.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val screen = open()
        assertEquals("1.0", screen.findViewById<CombinationButton>(R.id.btn_check_version).rightText)

        screen.findViewById<View>(R.id.btn_check_version).performClick()
        val offer = updateOffer()
        assertEquals("Faster feeding plans", offer.findViewById<TextView>(R.id.tv_content).text.toString())
        offer.findViewById<View>(R.id.tv_confirm).performClick()

        // peekNextStartedActivity leaves the intent in place while waiting, and
        // nextStartedActivity then takes it.
        waitFor { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        // The install intent carries the APK MIME type and a content URI from the app's
        // FileProvider authority, not a raw file path.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.tellaza.pet.fileProvider", install.data!!.authority)
        // The download lands as pet.apk in the app's external downloads directory and must match
        // what the server serves, byte for byte.
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pet.apk")
        assertArrayEquals(URL(backend.server.baseUrl() + "page/download").readBytes(), apk.readBytes())
        // The screen finishes once it has handed the file to the installer.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutInstallPermissionTheUserIsSentToAllowIt() {
        backend.server.setAppVersion("1.1", "Faster feeding plans", null, 0)
        // Without install permission, confirming must first ask the user to allow unknown sources.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val screen = open()
        screen.findViewById<View>(R.id.btn_check_version).performClick()
        updateOffer().findViewById<View>(R.id.tv_confirm).performClick()

        val ask = screen.getString(R.string.unknown_source_application_installation)
        // The question is a plain AlertDialog, recognised by its title string.
        waitFor { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == ask }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted, so that the settings intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The settings screen is started for a result, so the activity gets control back once the
        // user returns.
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.tellaza.pet", settings.dataString)
    }

    @Test
    fun aFailedDownloadIsReportedAndItsDialogGoes() {
        // The download address points at a file the server does not have, so the download fails.
        backend.server.setAppVersion("1.1", "Faster feeding plans", backend.server.baseUrl() + "page/missing.apk", 0)
        val screen = open()
        screen.findViewById<View>(R.id.btn_check_version).performClick()
        updateOffer().findViewById<View>(R.id.tv_confirm).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败" }
        // The latest dialog is now the download progress dialog, and it must already be dismissed
        // after the failure.
        val download = ShadowDialog.getLatestDialog() as DownloadApkDialog
        assertFalse(download.isShowing)
    }

    @Test
    fun theOfferFollowsTheVersionNumberAndCanBeForced() {
        val screen = open()
        val check = screen.findViewById<View>(R.id.btn_check_version)
        check.performClick()
        // Before any version is set on the server, the check answers with the latest-version toast
        // and shows no offer.
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.latest_version) }

        // "1.0.1" differs from "1.0" only in a third part and still brings up the offer. With the
        // last argument 1, the offer comes up not cancelable.
        backend.server.setAppVersion("1.0.1", "Required fix", null, 1)
        check.performClick()
        val offer = updateOffer()
        assertFalse(shadowOf(offer).isCancelable)
        // No cancel text is given, so no Cancel shows.
        assertEquals("", offer.findViewById<TextView>(R.id.tv_cancel).text.toString())
    }

    @Test
    fun cleaningTheCacheEmptiesIt() {
        // 4096 bytes in the cache directory make the reported size non-zero before cleaning.
        File(app.cacheDir, "old-picture.jpg").writeBytes(ByteArray(4096))
        val screen = open()
        val clean = screen.findViewById<CombinationButton>(R.id.btn_clean_cache)
        // The cache size fills in asynchronously, so the text is empty until it is computed.
        waitFor { clean.rightText.isNotEmpty() }
        // "0.0B" is how the row shows an empty cache, as the check after cleaning expects.
        assertNotEquals("0.0B", clean.rightText)

        clean.performClick()
        // Cleaning asks for confirmation first; nothing is deleted until the dialog's confirm is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { clean.rightText == "0.0B" }
        assertFalse(File(app.cacheDir, "old-picture.jpg").exists())
    }

    @Test
    fun rowsOpenTheirScreens() {
        val screen = open()
        val rows = mapOf(
            R.id.btn_account_manager to UserManagementActivity::class.java.name,
            R.id.btn_message to NotificationSettingsActivity::class.java.name,
            R.id.btn_run_permission to BackgroundRunPermissionActivity::class.java.name,
            R.id.btn_about_us to AboutUsActivity::class.java.name,
            R.id.btn_logout to LogoutActivity::class.java.name,
        )
        // Each nextStartedActivity call removes the intent it returns, so every row's check reads
        // only the intent that row's click started.
        for ((id, target) in rows) {
            screen.findViewById<View>(id).performClick()
            assertEquals(target, shadowOf(app).nextStartedActivity?.component?.className)
        }
        screen.findViewById<View>(R.id.btn_app_privacy_policy).performClick()
        // WebRoute.address gives null unless the web screen was started, so this checks both the
        // target screen and the address it opens.
        assertEquals(
            "https://app-host.example:18835//app//userService//privacy.html",
            WebRoute.address(shadowOf(app).nextStartedActivity)
        )
    }
}
