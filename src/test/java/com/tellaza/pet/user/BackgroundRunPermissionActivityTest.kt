/*
 * Checks the background-running settings screen and the keep-alive services behind it. Checking
 * always-running stores a flag in MMKV and starts KeepLiveJobService and then DaemonService. The
 * test runs those services with Robolectric to see their foreground notification and the job they
 * schedule. Unchecking stops both services and leaves no pending job. Each settings row must open
 * a system settings page for this package, and after the matching grant and a pause and resume it
 * must show the enabled text. tearDown clears the static KeepLiveTool.IsKeepLive flag so one
 * test's keep-alive state does not reach the next.
 */
package com.tellaza.pet.user

import android.Manifest
import android.app.Application
import android.app.job.JobScheduler
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.service.DaemonService
import com.tellaza.pet.user.service.KeepLiveJobService
import com.tellaza.pet.user.tool.KeepLiveTool
import com.tellaza.pet.user.ui.settings.bgrun.BackgroundRunPermissionActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Running in the background (/user/BGRUNPermission) and the keep-alive services it starts. */
@RunWith(RobolectricTestRunner::class)
class BackgroundRunPermissionActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so it reads the JobScheduler of the current test's application.
     */
    private val jobs get() = app.getSystemService(JobScheduler::class.java)

    @After
    fun tearDown() {
        KeepLiveTool.IsKeepLive = false
        AppHost.reset()
    }

    private fun open() = Robolectric.buildActivity(BackgroundRunPermissionActivity::class.java).setup()

    private fun alwaysRunning(screen: BackgroundRunPermissionActivity) =
        screen.findViewById<CheckBox>(R.id.check_allow_always_running)

    /**
     * Takes the next started service and fails unless it is of the given class, so calls must
     * follow the order in which the app starts services.
     */
    private fun startedService(type: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedService
        assertEquals(type.name, intent?.component?.className)
        return intent
    }

    /** Runs a started service as Android would. */
    private fun <T : android.app.Service> run(type: Class<T>, intent: Intent): T =
        Robolectric.buildService(type, intent).create().startCommand(0, 1).get()

    @Test
    fun alwaysRunningStartsTheKeepAliveServicesAndIsRemembered() {
        val screen = open().get()
        assertFalse(alwaysRunning(screen).isChecked)
        alwaysRunning(screen).performClick()
        assertTrue(MMKV.defaultMMKV().decodeBool("allow_always_running", false))

        // The job service is started before the daemon, and the two reads below follow that order.
        val job = run(KeepLiveJobService::class.java, startedService(KeepLiveJobService::class.java))
        assertEquals(13691, shadowOf(job).lastForegroundNotificationId)
        // Running the job service leaves exactly one pending job, with the id, delay, charging and
        // persistence settings asserted below.
        val pending = jobs.allPendingJobs.single()
        assertEquals(100, pending.id)
        assertEquals(30_000L, pending.minLatencyMillis)
        assertTrue(pending.isRequireCharging && pending.isPersisted)

        val daemon = run(DaemonService::class.java, startedService(DaemonService::class.java))
        assertEquals(13691, shadowOf(daemon).lastForegroundNotificationId)

        // A freshly opened screen reads the stored flag, so the checked state outlives the screen
        // that set it.
        assertTrue(alwaysRunning(open().get()).isChecked)
    }

    @Test
    fun uncheckingStopsTheServicesAndCancelsTheJob() {
        // startWork sets up the running state directly, so the screen must open already checked.
        KeepLiveTool.startWork(app)
        run(KeepLiveJobService::class.java, startedService(KeepLiveJobService::class.java))
        // The daemon start is taken off the queue, so nothing from setup is left there.
        startedService(DaemonService::class.java)
        val screen = open().get()
        assertTrue(alwaysRunning(screen).isChecked)

        alwaysRunning(screen).performClick()
        assertFalse(MMKV.defaultMMKV().decodeBool("allow_always_running", true))
        // Stopped services come back in stop order: the job service first, then the daemon.
        assertEquals(KeepLiveJobService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(DaemonService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(jobs.allPendingJobs.isEmpty())
    }

    @Test
    fun rowsOpenTheSystemSettingsAndShowWhatWasAllowedOnReturn() {
        val controller = open()
        val screen = controller.get()
        // The background row is left out here; it is checked only for the settings page it opens,
        // not for its status text.
        val rows = listOf(R.id.tv_location_set, R.id.tv_floating_window, R.id.tv_battery_set)
            .map { screen.findViewById<TextView>(it) }
        val goToSettings = screen.getString(R.string.background_run_permission_setting_quick_settings)
        assertEquals(listOf(goToSettings, goToSettings, goToSettings), rows.map { it.text.toString() })

        val settings = mapOf(
            R.id.tv_floating_window to Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            R.id.tv_battery_set to Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            R.id.tv_background_set to Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        )
        for ((id, action) in settings) {
            screen.findViewById<TextView>(id).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(action, started.action)
            // Each page is opened for this app through a package: data URI.
            assertEquals("package:" + app.packageName, started.dataString)
        }

        // Grants location, overlay drawing and the battery exemption through the shadows, as the
        // user would in those settings pages.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // The statuses are read again on return, so a pause and resume is what refreshes the rows.
        controller.pause().resume()
        val enabled = screen.getString(R.string.background_run_permission_setting_started)
        assertEquals(listOf(enabled, enabled, enabled), rows.map { it.text.toString() })
    }

    @Test
    fun theJobRestartsAMissingDaemonOnStopOnlyWhileKeptAlive() {
        // The service is created but not started, so onStartJob and onStopJob are called on it
        // directly.
        val job = Robolectric.buildService(KeepLiveJobService::class.java).create().get()
        KeepLiveTool.stopWork(app)
        // With keep-alive stopped, stopping the job starts no service.
        job.onStopJob(null)
        assertNull(shadowOf(app).nextStartedService)
        // onStartJob starts the daemon even though keep-alive is off.
        job.onStartJob(null)
        startedService(DaemonService::class.java)

        KeepLiveTool.startWork(app)
        // startWork itself starts the job service; taking it off the queue leaves the next read
        // for the daemon that onStopJob starts.
        startedService(KeepLiveJobService::class.java)
        job.onStopJob(null)
        startedService(DaemonService::class.java)
    }
}
