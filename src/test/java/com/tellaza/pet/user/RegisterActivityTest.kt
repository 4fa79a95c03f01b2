/*
 * Walks the three-step registration screen against a local ApiServer, reading the current step
 * from tv_current_status and validation messages from tv_tip. enterAccount passes step 1, which
 * only succeeds for an account the server does not know yet. pickAreaCode hands the screen a +44
 * result as if the selector had returned it. Every controller opened is kept in a list, because
 * one test also builds the login screen from the intent registration starts. tearDown closes each
 * controller, stops the server and resets AppHost.
 */
package com.tellaza.pet.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import backend.ApiServer
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.model.AreaCodeBean
import com.tellaza.pet.user.ui.login.LoginActivity
import com.tellaza.pet.user.ui.register.RegisterActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The three-step registration: account, verify code, password. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private val server = ApiServer()
    /**
     * A list rather than a single controller, because one test opens registration and login both.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
        AppHost.reset()
    }

    private fun open(): RegisterActivity =
        Robolectric.buildActivity(RegisterActivity::class.java).also { controllers.add(it) }.setup().get()

    private fun RegisterActivity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    /**
     * Holds the step number as text: 1, 2 or 3.
     */
    private val RegisterActivity.step get() = findViewById<TextView>(R.id.tv_current_status).text.toString()
    private val RegisterActivity.confirm get() = findViewById<View>(R.id.btn_confirm)
    /**
     * The field where step 3 shows why a submit was refused.
     */
    private val RegisterActivity.tip get() = findViewById<TextView>(R.id.tv_tip).text.toString()

    /** Step 1 with a free account, which the server lets through to step 2. */
    private fun RegisterActivity.enterAccount(account: String) {
        type(R.id.edit_account, account)
        press(confirm)
        // The label turning to 2 is how the test knows the server accepted the account.
        waitFor { step == "2" }
    }

    /** Picks an area code on the selector the screen opens. */
    private fun RegisterActivity.pickAreaCode() {
        press(findViewById(R.id.tv_are_code))
        // The click must have started the selector for a result; its intent is answered with
        // RESULT_OK and a +44 AreaCodeBean.
        val picker = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("RESULT_DATA", AreaCodeBean("United Kingdom", "+44")))
    }

    @Test
    fun registersAndOpensLoginWithTheNewAccount() {
        val screen = open()
        screen.enterAccount("fay@example.com")

        val send = screen.findViewById<TextView>(R.id.tv_send_verify_code)
        // Send stays disabled until an area code is picked.
        assertFalse(send.isEnabled)
        screen.pickAreaCode()
        press(send)
        waitFor { server.verifyCode("fay@example.com") != null }
        screen.type(R.id.edit_verify_code, server.verifyCode("fay@example.com")!!)
        press(screen.confirm)

        // No wait is needed: confirming step 2 moves to step 3 at once.
        assertEquals("3", screen.step)
        screen.type(R.id.edit_register_password, "secret1")
        screen.type(R.id.edit_confirm_password, "secret1")
        screen.findViewById<CheckBox>(R.id.check_agreed).isChecked = true
        press(screen.confirm)

        waitFor { screen.isFinishing }
        assertTrue(canLogIn("fay@example.com", "secret1"))
        // The login screen it opens holds the new account, ready to log in.
        val login = shadowOf(screen.application).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The first-launch flag is cleared before the login screen is built, so it opens as the
        // form.
        MMKV.defaultMMKV().encode("first_launcher_app", false)
        // Built from the captured intent so the extras that registration put on it reach the login
        // screen.
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, login).also { controllers.add(it) }.setup().get()
        assertEquals("fay@example.com", loginScreen.findViewById<TextView>(R.id.edit_account_input).text.toString())
        assertTrue(loginScreen.findViewById<View>(R.id.btn_login).isEnabled)
    }

    @Test
    fun aTakenAccountIsOfferedTheWayBackToLogin() {
        server.signUp("gus@example.com", "secret1")
        val screen = open()
        screen.type(R.id.edit_account, "gus@example.com")
        press(screen.confirm)

        // The as? cast keeps waiting while any other dialog, or none, is the latest.
        waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(
            "This account is already registered. Go back and log in?",
            dialog.findViewById<TextView>(R.id.tv_content).text.toString()
        )
        // The screen stays on step 1 behind the dialog.
        assertEquals("1", screen.step)
        press(dialog.findViewById(R.id.tv_confirm))
        // Confirming the dialog finishes registration at once.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun passwordsAreCheckedBeforeAnyRequest() {
        val screen = open()
        screen.enterAccount("hal@example.com")
        screen.type(R.id.edit_verify_code, "1234")
        assertFalse(screen.confirm.isEnabled) // not without an area code
        screen.pickAreaCode()
        press(screen.confirm)
        // The made-up 1234 moved to step 3 without any check at the server, as the password step
        // follows.
        assertEquals("3", screen.step)

        // Types both passwords, presses confirm, and returns the tip the screen shows.
        fun submit(password: String, again: String): String {
            screen.type(R.id.edit_register_password, password)
            screen.type(R.id.edit_confirm_password, again)
            press(screen.confirm)
            return screen.tip
        }
        // The box is still unchecked, so matching 7-character passwords are refused only for the
        // agreement.
        assertEquals("You have not agreed to the User Agreement and Privacy Policy", submit("secret1", "secret1"))
        screen.findViewById<CheckBox>(R.id.check_agreed).isChecked = true
        // abc is 3 characters, under the 6 required.
        assertEquals("The password must be at least 6 characters long", submit("abc", "abc"))
        assertEquals("The two passwords do not match", submit("secret1", "secret2"))

        assertEquals("3", screen.step)
        // Still on step 3, and the server never registered the account.
        assertFalse(isRegistered("hal@example.com"))
    }
}
