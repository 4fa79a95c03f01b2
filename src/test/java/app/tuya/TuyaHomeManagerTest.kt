/*
 * Runs the SDK wrapper through login, home lookup and logout in order. After each call the test
 * idles the main looper, so callbacks posted there run before the checks read the user cache or
 * the captured log.
 */
package app.tuya

import com.tellaza.pet.AppHost
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tellaza.pet.App
import com.tuya.smart.api.MicroContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TuyaHomeManagerTest {
    @After
    fun tearDown() {
        // Runs after every test whatever its result, so state held by AppHost does not carry into
        // the next test.
        AppHost.reset()
    }

    @Test
    fun loginKeepsTheUserAndHomeQueryListsTheHome() {
        TuyaHomeManager.init(ApplicationProvider.getApplicationContext<App>())
        // The SDK's own start-up keeps the app.
        assertSame(ApplicationProvider.getApplicationContext<App>(), MicroContext.getApplication())
        TuyaHomeManager.loginOrRegister("amy@example.com", "42", "")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UserCache.isLoggedIn())
        assertEquals("amy@example.com", UserCache.getUser()!!.uid)

        TuyaHomeManager.queryHomeDetail(7001)
        shadowOf(Looper.getMainLooper()).idle()
        // The home lookup is checked only through its log line: a message under the app's tag that
        // starts with the fixed prefix and contains the home id 7001.
        assertTrue(ShadowLog.getLogsForTag("TellazaPet").any { it.msg.startsWith("获取家庭组详情") && it.msg.contains("7001") })

        TuyaHomeManager.logout2()
        shadowOf(Looper.getMainLooper()).idle()
        // Logout clears the logged-in flag only once the looper has run.
        assertFalse(UserCache.isLoggedIn())
    }
}
