/*
 * Robolectric tests of the account-management screen against a per-test server with a signed-in
 * account. The activity controller is kept in a field so tearDown can destroy the screen before
 * the server stops. Sticky EventBus events are cleared after each test so that a posted answer
 * cannot reach a later test. The WeChat test stands in for WeChat's reply by posting a sticky
 * NotifyEvent.
 */
package com.tellaza.pet.user

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.model.NotifyEvent
import com.tellaza.pet.user.ui.bind.BindPhoneOrEmailActivity
import com.tellaza.pet.user.ui.management.UserManagementActivity
import com.tellaza.pet.user.ui.password.ChangePasswordActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Account management (/user/UserManagement). */
@RunWith(RobolectricTestRunner::class)
class UserManagementActivityTest {
    private val backend = UserBackend()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var controller: ActivityController<UserManagementActivity>

    @Before
    fun setUp() {
        backend.start()
        backend.server.signedIn("ann@example.com")
        controller = Robolectric.buildActivity(UserManagementActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Destroys the screen first, then clears sticky events, then stops the server and resets
        // AppHost.
        controller.destroy()
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
        AppHost.reset()
    }

    @Test
    fun rowsOpenBindingAndPasswordScreens() {
        val screen = controller.get()
        // Pairs each binding row with the flag it must pass: true for phone, false for email.
        for ((id, phone) in listOf(R.id.btn_bind_phone to true, R.id.btn_bind_email to false)) {
            screen.findViewById<View>(id).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(BindPhoneOrEmailActivity::class.java.name, started.component!!.className)
            // The default !phone is the opposite of the expected flag, so a missing extra fails
            // the check instead of passing.
            assertEquals(phone, started.getBooleanExtra("INTENT_EXTRA_DATA", !phone))
        }
        screen.findViewById<View>(R.id.btn_change_password).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun weChatsAnswerIsSentToTheServerAndReportedBound() {
        controller.get().findViewById<View>(R.id.btn_bind_wechat).performClick()
        // WeChat answers the authorisation request with the account's openid.
        EventBus.getDefault().postSticky(NotifyEvent(1, """{"openid":"wx-openid-1"}"""))
        // The screen sends the openid to the server and shows its success toast once the server
        // answers.
        waitFor { ShadowToast.getTextOfLatestToast() == "绑定成功" }
    }
}
