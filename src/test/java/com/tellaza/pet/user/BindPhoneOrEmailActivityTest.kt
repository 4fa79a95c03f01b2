/*
 * Drives the bind screen under Robolectric against a local backend that is started before each
 * test and stopped after it. AppHost is also reset after each test so that no login or app state
 * carries over. Each test signs an account in on the server, then opens the screen with a boolean
 * extra that picks phone or e-mail mode. It types into the fields and clicks, and the outcome is
 * checked on the profile read back with the sign-in token. Verification codes are read from the
 * server, so the tests follow whatever code it issued.
 */
package com.tellaza.pet.user

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.model.AreaCodeBean
import com.tellaza.pet.user.ui.are.AreaCodeSelectorActivity
import com.tellaza.pet.user.ui.bind.BindPhoneOrEmailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Binding a phone number or an e-mail address (/user/BindPhoneOrEmail). */
@RunWith(RobolectricTestRunner::class)
class BindPhoneOrEmailActivityTest {
    private val backend = UserBackend()
    /**
     * A getter, so each access resolves the application of the test currently running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    /**
     * The extra is true for phone mode and false for e-mail mode; setup() takes the activity
     * through create, start and resume before get() returns it.
     */
    private fun open(phone: Boolean) = Robolectric.buildActivity(
        BindPhoneOrEmailActivity::class.java,
        Intent(app, BindPhoneOrEmailActivity::class.java).putExtra("INTENT_EXTRA_DATA", phone)
    ).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun bindsAPhoneNumberWithThePickedAreaCode() {
        val token = backend.server.signedIn("ann@example.com").token
        val screen = open(phone = true)
        assertEquals(screen.getString(R.string.user_bind_phone), screen.text(R.id.tv_title))
        // +86 China is what the screen shows before any area code is picked.
        assertEquals("+86 China", screen.text(R.id.text_are_code))

        screen.findViewById<View>(R.id.text_are_code).performClick()
        // The click must have started the selector for a result; feeding that same intent back
        // with RESULT_OK runs the screen's result handling as if +44 had been chosen.
        val selector = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AreaCodeSelectorActivity::class.java.name, selector.intent.component!!.className)
        shadowOf(screen).receiveResult(
            selector.intent, Activity.RESULT_OK,
            Intent().putExtra("RESULT_DATA", AreaCodeBean("United Kingdom", "+44"))
        )
        assertEquals("+44 United Kingdom", screen.text(R.id.text_are_code))

        screen.findViewById<EditText>(R.id.edit_phone).setText("7700900123")
        val getCode = screen.findViewById<TextView>(R.id.text_get_verify_code)
        getCode.performClick()
        // The get-code view is disabled once the countdown starts, and its first text shows 59
        // seconds left.
        waitFor { !getCode.isEnabled }
        assertEquals("Resend in 59 s", getCode.text.toString())
        screen.findViewById<EditText>(R.id.edit_code).setText(backend.server.verifyCode("7700900123"))
        screen.findViewById<View>(R.id.btn_bind_phone).performClick()
        // Finishing is the sign that the bind request succeeded.
        waitFor { screen.isFinishing }

        val saved = backend.profile(token)
        // The profile must hold the +44 picked earlier, not the default +86.
        assertEquals(listOf("7700900123", "+44"), listOf(saved.phone, saved.areaCode))
    }

    @Test
    fun bindsAnEmailAddress() {
        val token = backend.server.signedIn("7700900456").token
        val screen = open(phone = false)
        assertEquals(screen.getString(R.string.user_bind_email), screen.text(R.id.tv_title))
        // In e-mail mode the area-code button is hidden, and the same edit_phone field takes the
        // address.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_area_code).visibility)

        screen.findViewById<EditText>(R.id.edit_phone).setText("ben@example.com")
        screen.findViewById<View>(R.id.text_get_verify_code).performClick()
        // This test has no countdown assertion; it waits only until the server holds a code for
        // the address.
        waitFor { backend.server.verifyCode("ben@example.com") != null }
        screen.findViewById<EditText>(R.id.edit_code).setText(backend.server.verifyCode("ben@example.com"))
        screen.findViewById<View>(R.id.btn_bind_phone).performClick()
        waitFor { screen.isFinishing }

        assertEquals("ben@example.com", backend.profile(token).email)
    }

    @Test
    fun bindingNeedsTheAddressAndTheCodeTheServerSent() {
        val token = backend.server.signedIn("cal@example.com").token
        val screen = open(phone = false)
        val address = screen.findViewById<EditText>(R.id.edit_phone)
        val bind = screen.findViewById<View>(R.id.btn_bind_phone)

        // With an empty address, asking for a code only shows a prompt toast.
        screen.findViewById<View>(R.id.text_get_verify_code).performClick()
        assertEquals(screen.getString(R.string.please_enter_email_address), ShadowToast.getTextOfLatestToast())
        address.setText("cal.new@example.com")
        // An address without a code is refused on the screen with a prompt to enter the code.
        bind.performClick()
        assertEquals(screen.getString(R.string.please_enter_verify_code), ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.edit_code).setText("000000")
        bind.performClick()
        // A code the server never issued is sent and refused there, and the server's message
        // appears as the toast; the screen stays open and the profile keeps its original e-mail.
        waitFor { ShadowToast.getTextOfLatestToast() == "The verification code is wrong or has expired." }
        assertFalse(screen.isFinishing)
        assertEquals("cal@example.com", backend.profile(token).email)
    }
}
