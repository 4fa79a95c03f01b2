/*
 * Checks that the notification switches load the settings saved on the backend and that each tap
 * saves only its own field, read back through the backend's system API with the sign-in token.
 */
package com.tellaza.pet.user

import android.widget.CheckedTextView
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.settings.notify.NotificationSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Notification settings (/user/SettingsNotify). */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {
    private val backend = UserBackend()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    @Test
    fun switchesShowTheSavedSettingsAndEachTapSavesOnlyItsOwn() {
        val token = backend.server.signedIn("ann@example.com").token
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val allow = screen.findViewById<CheckedTextView>(R.id.btn_allow_notify)
        val email = screen.findViewById<CheckedTextView>(R.id.btn_email_notify)
        // Waits for the loaded settings: allow shows checked and e-mail unchecked.
        waitFor { allow.isChecked }
        assertFalse(email.isChecked)

        email.performClick()
        waitFor { email.isChecked }
        allow.performClick()
        waitFor { !allow.isChecked }

        // Read back with the same token, blocking for the first response.
        val saved = backend.system.getMessageConfig(token).blockingFirst().data
        // notification, operation, alarm sound, e-mail, SMS, telephone
        assertEquals(
            listOf(0, 1, 1, 1, 0, 0),
            listOf(saved.notification, saved.operation, saved.sound, saved.email, saved.sms, saved.telephone)
        )
    }
}
