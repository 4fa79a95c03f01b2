/*
 * Checks the account-deletion screen against a local ApiServer where one account is signed in
 * before each test. The successful path presses send, reads the issued code from the server, types
 * it and confirms. Afterwards the toast, the logged-out state, the started login screen and the
 * server's registration record are checked. A wrong code must leave both the login and the account
 * in place. tearDown closes the activity, stops the server and resets AppHost.
 */
package com.tellaza.pet.user

import android.view.View
import android.widget.TextView
import backend.ApiServer
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.login.LoginActivity
import com.tellaza.pet.user.ui.logout.LogoutActivity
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

/** Deleting the logged-in account with a code sent to it. */
@RunWith(RobolectricTestRunner::class)
class LogoutActivityTest {
    private val server = ApiServer()
    private var controller: ActivityController<LogoutActivity>? = null

    @Before
    fun setUp() {
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
        // The token is not kept, since these tests check the login only through
        // LoginServiceImplWarp.isLogin.
        server.signedIn("kim@example.com")
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
        AppHost.reset()
    }

    private fun open(): LogoutActivity =
        Robolectric.buildActivity(LogoutActivity::class.java).also { controller = it }.setup().get()

    @Test
    fun deletesTheAccountAndLogsOut() {
        val screen = open()
        // The screen fills the address field with the signed-in account.
        assertEquals("kim@example.com", screen.findViewById<TextView>(R.id.edit_phone).text.toString())
        val confirm = screen.findViewById<View>(R.id.btn_confirm)
        // Confirm stays disabled until a code is typed.
        assertFalse(confirm.isEnabled)
        press(screen.findViewById(R.id.btn_send_verify_code))
        waitFor { server.verifyCode("kim@example.com") != null }
        screen.findViewById<TextView>(R.id.edit_verity_code).text = server.verifyCode("kim@example.com")
        // Typing the code alone enables confirm, with no waiting.
        assertTrue(confirm.isEnabled)
        press(confirm)

        waitFor { ShadowToast.getTextOfLatestToast() == "The account has been deleted." }
        assertFalse(LoginServiceImplWarp.isLogin())
        assertEquals(listOf(LoginActivity::class.java.name), startedScreens())
        // The server no longer knows the account, not just the app.
        assertFalse(isRegistered("kim@example.com"))
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndKeepsTheAccount() {
        val screen = open()
        // A code typed without asking for one still enables confirm, so the request reaches the
        // server and is refused there.
        screen.findViewById<TextView>(R.id.edit_verity_code).text = "000000"
        press(screen.findViewById(R.id.btn_confirm))

        waitFor { ShadowToast.getTextOfLatestToast() == "The verification code is wrong or has expired." }
        assertTrue(LoginServiceImplWarp.isLogin())
        // Both the local login and the server account survive the refused code.
        assertTrue(isRegistered("kim@example.com"))
    }
}
