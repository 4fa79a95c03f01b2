/*
 * Robolectric tests of the "me" tab fragment, obtained through its ARouter route and hosted in a
 * bare FragmentActivity. setUp only starts the per-test server, so each test signs in its own
 * account first. Tests then read the tab's views after waitFor has let the profile request answer,
 * and check which screen each row starts. tearDown stops the server and resets AppHost.
 */
package com.tellaza.pet.user

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.AuthManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.about.AboutUsActivity
import com.tellaza.pet.user.ui.info.UserInfoActivity
import com.tellaza.pet.user.ui.login.LoginActivity
import com.tellaza.pet.user.ui.qrcode.UserQRCodeActivity
import com.tellaza.pet.user.ui.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The "me" tab (/user/User). */
@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {
    private val backend = UserBackend()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    /**
     * Builds the host first, because the fragment needs an activity whose layout already exists.
     */
    private fun openMeTab(): View {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/user/User").navigation() as UserFragment
        // commitNow adds the fragment synchronously, so requireView works right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    /**
     * Takes the next started intent off the queue, so calls in a loop each see the next screen.
     */
    private fun startedClass() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun showsTheAccountTheServerHoldsAndKeepsIt() {
        val bean = backend.server.signedIn("ann@example.com")
        // The profile is changed on the server before the tab opens, so a shown "Annie" can only
        // come from the tab's own fetch.
        backend.users.changeUserInfo(bean.token, "Annie", null, 2, null).blockingFirst()

        val view = openMeTab()
        val name = view.findViewById<TextView>(R.id.tv_user_name)
        waitFor { name.text.toString() == "Annie" }
        assertEquals("ann@example.com", view.findViewById<TextView>(R.id.tv_user_account).text.toString())
        // With a sex set on the account, the sex icon is shown.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_sex).visibility)
        // The fetched nickname is also written back into the saved login that AuthManager holds.
        assertEquals("Annie", AuthManager.getAuthBean()!!.nickName)
    }

    @Test
    fun rowsOpenTheirScreens() {
        backend.server.signedIn("ben@example.com")
        val view = openMeTab()
        val rows = mapOf(
            R.id.rl_user_container to UserInfoActivity::class.java,
            R.id.iv_code to UserQRCodeActivity::class.java,
            R.id.btn_setting to SettingsActivity::class.java,
            R.id.btn_about_us to AboutUsActivity::class.java,
        )
        for ((id, screen) in rows) {
            view.findViewById<View>(id).performClick()
            assertEquals(screen.name, startedClass())
        }
        // Before the server's links are kept, the help row opens the built-in address.
        view.findViewById<View>(R.id.btn_instructions).performClick()
        assertEquals(
            "https://app.vendor.example:18836//app//service//help.html",
            WebRoute.address(shadowOf(app).nextStartedActivity)
        )
    }

    @Test
    fun logOutForgetsTheAccountAndGoesToLogin() {
        backend.server.signedIn("cal@example.com")
        val view = openMeTab()
        view.findViewById<View>(R.id.btn_login_out).performClick()
        // Logging out asks for confirmation; only after it is the saved login cleared and the
        // login screen started.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertNull(AuthManager.getAuthBean())
        assertEquals(LoginActivity::class.java.name, startedClass())
    }
}
