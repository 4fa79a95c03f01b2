/*
 * Checks the login form against a local ApiServer, with the first-launch flag cleared in MMKV
 * before each test. The tests cover a successful login saving the account in AuthManager and a
 * token in LoginServiceImplWarp. They also cover the button's enabled state following both fields,
 * a wrong password leaving no saved login, and a saved login finishing the screen at once. The
 * last test presses the register and forgot-password links. Each test opens the screen through
 * open, which keeps the controller for tearDown.
 */
package com.tellaza.pet.user

import android.widget.TextView
import backend.ApiServer
import com.tellaza.base.widget.button.LoadingButton
import com.tellaza.common.AuthManager
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.forget.ForgetPasswordActivity
import com.tellaza.pet.user.ui.login.LoginActivity
import com.tellaza.pet.user.ui.register.RegisterActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The launcher's login form, after the first launch. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = ApiServer()
    private var controller: ActivityController<LoginActivity>? = null

    @Before
    fun setUp() {
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
        // Written before any screen opens, so the form is tested in its after-first-launch state.
        MMKV.defaultMMKV().encode("first_launcher_app", false)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
        AppHost.reset()
    }

    private fun open(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).also { controller = it }.setup().get()

    private fun LoginActivity.fillIn(account: String, password: String) {
        findViewById<TextView>(R.id.edit_account_input).text = account
        findViewById<TextView>(R.id.edit_password).text = password
    }

    @Test
    fun loggingInSavesTheLoginAndLeavesTheScreen() {
        server.signUp("ann@example.com", "secret1")
        val screen = open()
        screen.fillIn("ann@example.com", "secret1")
        press(screen.findViewById(R.id.btn_login))

        waitFor { screen.isFinishing }
        assertEquals("ann@example.com", AuthManager.getAuthBean()!!.username)
        // A non-null, non-empty token shows the login was stored on the router service as well.
        assertTrue(LoginServiceImplWarp.token!!.isNotEmpty())
    }

    @Test
    fun theButtonWaitsForBothFields() {
        val screen = open()
        val button = screen.findViewById<LoadingButton>(R.id.btn_login)
        assertFalse(button.isEnabled)
        // A password of three spaces does not count, so the button stays disabled.
        screen.fillIn("ann@example.com", "   ")
        assertFalse(button.isEnabled)
        screen.fillIn("ann@example.com", "secret1")
        assertTrue(button.isEnabled)
        // Clearing the account disables the button again even with a password present.
        screen.fillIn("", "secret1")
        assertFalse(button.isEnabled)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        server.signUp("bob@example.com", "secret1")
        val screen = open()
        screen.fillIn("bob@example.com", "secret2")
        press(screen.findViewById(R.id.btn_login))

        waitFor { ShadowToast.getTextOfLatestToast() == "The password is wrong." }
        assertFalse(screen.isFinishing)
        // A refused login must leave nothing saved.
        assertNull(AuthManager.getAuthBean())
    }

    @Test
    fun aSavedLoginGoesStraightOn() {
        // signedIn leaves a saved login, so the screen is already finishing right after setup
        // without any input.
        server.signedIn("cal@example.com")
        assertTrue(open().isFinishing)
    }

    @Test
    fun theLinksOpenRegistrationAndPasswordReset() {
        val screen = open()
        press(screen.findViewById(R.id.layout_register))
        // startedScreens is checked after each press and holds just the one class each time.
        assertEquals(listOf(RegisterActivity::class.java.name), startedScreens())
        press(screen.findViewById(R.id.tv_forget_password))
        assertEquals(listOf(ForgetPasswordActivity::class.java.name), startedScreens())
    }
}
