/*
 * Robolectric tests of the first-launch service agreement shown by the login screen. The tests
 * start an ApiServer directly and point RetrofitFactory at it. Every launched LoginActivity is
 * recorded so tearDown can pause, stop and destroy it before the server stops. Checks read MMKV
 * for the first-launch flag and the saved keys. Agreeing must clear the flag, save a token and set
 * up a new MQTT client, while refusing must change none of these.
 */
package com.tellaza.pet.user

import android.widget.TextView
import backend.ApiServer
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.ui.login.LoginActivity
import com.tellaza.pet.user.widget.dialog.UserServiceDialog
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The first launch: the launcher asks for the service agreement before anything starts. */
@RunWith(RobolectricTestRunner::class)
class UserServiceDialogTest {
    private val server = ApiServer()
    /**
     * Every activity launched in a test, so tearDown can take each one down.
     */
    private val controllers = mutableListOf<ActivityController<LoginActivity>>()
    private val mmkv get() = MMKV.defaultMMKV()

    @Before
    fun setUp() {
        server.start(0)
        // Points Retrofit at this test's server before any screen sends a request.
        RetrofitFactory.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
        AppHost.reset()
    }

    /**
     * The controller is recorded before setup runs.
     */
    private fun launch(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).also { controllers.add(it) }.setup().get()

    /** Launches for the first time and waits for the agreement dialog. */
    private fun agreementDialog(): UserServiceDialog {
        launch()
        waitFor { (ShadowDialog.getLatestDialog() as? UserServiceDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as UserServiceDialog
    }

    @Test
    fun agreeingStartsTheServicesOnceAndForAll() {
        val dialog = agreementDialog()
        // The system addresses are already saved in MMKV by the time the agreement dialog shows,
        // before the user answers.
        assertNotNull(mmkv.decodeParcelable("SYSTEM_URL", SystemUrlBean::class.java))
        // Kept so that a client replaced after agreeing can be told apart from the one made at
        // launch.
        val clientBefore = MqttManager.getInstance().mqttAndroidClient

        press(dialog.findViewById(R.id.tv_confirm))

        assertFalse(dialog.isShowing)
        // Passing true as the default means a missing flag also reads as a first launch.
        assertFalse(mmkv.decodeBool("first_launcher_app", true))
        // The token is saved asynchronously after agreeing, so the test waits for it.
        waitFor { mmkv.decodeString("MMKVKey.UMENG_TOKEN") != null }
        assertNotSame(clientBefore, MqttManager.getInstance().mqttAndroidClient)
        // The next launch goes straight to the form.
        launch()
        // Only the first launch's agreement dialog has been shown; the second launch adds no
        // dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun refusingSaysWhatIsMissingAndKeepsAsking() {
        val dialog = agreementDialog()
        press(dialog.findViewById(R.id.tv_cancel))

        // The refusal toast uses a custom view, so its text is read from that view's message
        // field.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("You have not agreed to the User Agreement&Privacy Policy", toast.text.toString())
        assertTrue(dialog.isShowing)
        // Refusing keeps the first-launch flag and saves no token, so the next launch asks again.
        assertTrue(mmkv.decodeBool("first_launcher_app", true))
        assertNull(mmkv.decodeString("MMKVKey.UMENG_TOKEN"))
    }
}
