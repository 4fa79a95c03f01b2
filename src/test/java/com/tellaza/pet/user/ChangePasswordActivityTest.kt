/*
 * Checks the change-password screen against a local ApiServer that RetrofitFactory is pointed at,
 * with one account signed in before each test. Each test calls change, which builds the activity,
 * fills the old, new and confirm fields, and presses confirm. The test then checks the toast,
 * whether the screen finished, and which password the server accepts for a login. The controller
 * is kept so that tearDown can pause, stop and destroy the activity before the server stops and
 * AppHost is reset.
 */
package com.tellaza.pet.user

import android.widget.TextView
import backend.ApiServer
import com.tellaza.common.AuthManager
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.password.ChangePasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Changing the password of the logged-in account. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {
    private val server = ApiServer()
    /**
     * Null until change runs; the safe calls in tearDown skip closing the screen when no test
     * opened it.
     */
    private var controller: ActivityController<ChangePasswordActivity>? = null
    private lateinit var token: String

    @Before
    fun setUp() {
        server.start(0)
        // Read only after start, so the screen's requests go to this server.
        RetrofitFactory.baseUrl = server.baseUrl()
        // Kept to check that changing the password leaves the same login token in AuthManager.
        token = server.signedIn("jon@example.com").token
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
        AppHost.reset()
    }

    /** Opens the screen, fills in the three fields and presses confirm. */
    private fun change(old: String, new: String, again: String): ChangePasswordActivity {
        // The controller is stored before setup so that tearDown can close the activity even if a
        // later step fails.
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).also { controller = it }.setup().get()
        screen.findViewById<TextView>(R.id.edit_old_password).text = old
        screen.findViewById<TextView>(R.id.edit_new_password).text = new
        screen.findViewById<TextView>(R.id.edit_confirm_password).text = again
        press(screen.findViewById(R.id.btn_confirm))
        return screen
    }

    @Test
    fun changesThePasswordAndKeepsTheLogin() {
        val screen = change("secret1", "secret2", "secret2")

        waitFor { screen.isFinishing }
        assertEquals("The password has been changed.", ShadowToast.getTextOfLatestToast())
        assertEquals(token, AuthManager.getAuthBean()!!.token)
        // Logging in with the new password shows the server stored it.
        assertTrue(canLogIn("jon@example.com", "secret2"))
    }

    @Test
    fun aWrongOldPasswordShowsTheServersMessageAndStays() {
        val screen = change("secret9", "secret2", "secret2")

        waitFor { ShadowToast.getTextOfLatestToast() == "The old password is wrong." }
        assertFalse(screen.isFinishing)
        // The old password still logs in, so the refused request changed nothing.
        assertTrue(canLogIn("jon@example.com", "secret1"))
    }

    @Test
    fun aShortPasswordIsRefusedBeforeAnyRequest() {
        // abc has 3 characters, under the 6 in the message, so it is refused and secret1 keeps
        // working.
        val screen = change("secret1", "abc", "abc")

        waitFor { ShadowToast.getTextOfLatestToast() == "Passwords must be at least 6 characters long" }
        assertFalse(screen.isFinishing)
        assertTrue(canLogIn("jon@example.com", "secret1"))
    }
}
