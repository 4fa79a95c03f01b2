/*
 * Checks the forgotten-password screen against a local ApiServer, where one account is registered
 * with secret1 before each test. A test types the account, gets a code that the server issued,
 * fills the code and both passwords, and presses confirm. Afterwards canLogIn against the server
 * shows which password is now valid. The controller is kept for tearDown, which closes the
 * activity, stops the server and resets AppHost.
 */
package com.tellaza.pet.user

import android.widget.TextView
import backend.ApiServer
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.api.UserService
import com.tellaza.pet.user.ui.forget.ForgetPasswordActivity
import com.tellaza.pet.user.ui.login.LoginActivity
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

/** Resetting a forgotten password with a code sent to the account. */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordActivityTest {
    private val server = ApiServer()
    private var controller: ActivityController<ForgetPasswordActivity>? = null

    @Before
    fun setUp() {
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
        // The known starting password lets each test check afterwards whether secret1 or secret2
        // logs in.
        server.signUp("ida@example.com", "secret1")
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
        AppHost.reset()
    }

    private fun open(): ForgetPasswordActivity =
        Robolectric.buildActivity(ForgetPasswordActivity::class.java).also { controller = it }.setup().get()

    private fun ForgetPasswordActivity.fillIn(code: String, password: String, again: String) {
        findViewById<TextView>(R.id.edit_verity_code).text = code
        findViewById<TextView>(R.id.edit_new_password).text = password
        findViewById<TextView>(R.id.edit_confirm_password).text = again
    }

    @Test
    fun resetsThePasswordAndSendsTheUserBackToLogin() {
        val screen = open()
        screen.findViewById<TextView>(R.id.edit_phone).text = "ida@example.com"
        val send = screen.findViewById<TextView>(R.id.btn_send_verify_code)
        press(send)
        // Waits for both a stored code and the send button turning disabled, so the fill-in below
        // does not read a missing code.
        waitFor { server.verifyCode("ida@example.com") != null && !send.isEnabled }
        screen.fillIn(server.verifyCode("ida@example.com")!!, "secret2", "secret2")
        press(screen.findViewById(R.id.btn_confirm))

        waitFor { ShadowToast.getTextOfLatestToast() == "The password has been reset, please log in again." }
        // The only screen started is the login screen.
        assertEquals(listOf(LoginActivity::class.java.name), startedScreens())
        assertTrue(canLogIn("ida@example.com", "secret2"))
        // The old password must stop working, not merely the new one start.
        assertFalse(canLogIn("ida@example.com", "secret1"))
    }

    @Test
    fun mismatchedPasswordsAreRefusedBeforeAnyRequest() {
        // Requests the code straight through the UserService API and blocks for its first answer,
        // so this test never presses the screen's send button; the first argument is passed as
        // null.
        RetrofitFactory.instance.create(UserService::class.java).getVerifyCode(null, "ida@example.com").blockingFirst()
        val screen = open()
        screen.findViewById<TextView>(R.id.edit_phone).text = "ida@example.com"
        // secret2 and secret3 differ, so the screen refuses before sending anything.
        screen.fillIn(server.verifyCode("ida@example.com")!!, "secret2", "secret3")
        press(screen.findViewById(R.id.btn_confirm))

        waitFor { ShadowToast.getTextOfLatestToast() == "The two passwords do not match" }
        assertTrue(canLogIn("ida@example.com", "secret1"))
        // secret2 never reached the server, so it cannot log in.
        assertFalse(canLogIn("ida@example.com", "secret2"))
    }
}
