/*
 * Robolectric tests of the profile-editing screen against a per-test server. Edits are made
 * through the screen's fields, dialogs and date wheels, then saved with the confirm button. Each
 * test reads the account back from the server through backend.profile, to check that the edit was
 * saved there and not only shown. One test also keeps the "me" tab's host paused and resumed
 * around the edit, to check that the tab shows the saved name on return.
 */
package com.tellaza.pet.user

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.view.WheelView
import com.donkingliang.imageselector.ImageSelectorActivity
import com.donkingliang.imageselector.utils.ImageSelector
import com.tellaza.pet.AppHost
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.ui.info.UserInfoActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Editing the profile (/user/UserInfo). */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    private val backend = UserBackend()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    private fun open() = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()

    @Test
    fun nicknameSexAndBirthdayAreSavedAndShowOnTheMeTab() {
        val bean = backend.server.signedIn("ann@example.com")
        // The controller is kept, not only its activity, so the host can be paused and resumed
        // around the edit.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val meTab = ARouter.getInstance().build("/user/User").navigation() as UserFragment
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, meTab).commitNow()
        val shownName = meTab.requireView().findViewById<TextView>(R.id.tv_user_name)
        // Before any edit, the tab shows the nickname the server gave the new account.
        waitFor { shownName.text.toString() == "ann" }
        meTab.requireView().findViewById<View>(R.id.rl_user_container).performClick()
        // Pausing the host matches it going to the background while the profile screen is in
        // front.
        host.pause()

        val screen = openStarted(UserInfoActivity::class.java)
        screen.findViewById<EditText>(R.id.et_user_name).setText("Annie")
        screen.findViewById<View>(R.id.ll_sex_container).performClick()
        // The second item of the sex dialog shows "Female" and is saved as sex 2, as checked after
        // saving.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_item2).performClick()
        assertEquals("Female", screen.findViewById<TextView>(R.id.tv_sex).text.toString())
        screen.findViewById<View>(R.id.ll_birthday_container).performClick()
        val content = screen.findViewById<View>(android.R.id.content)
        // Index 100 is chosen by 2000 - 1900; the check below reads it as year 2000, so the first
        // wheel lists years from 1900.
        content.viewsOf(WheelView::class.java).first().currentItem = 2000 - 1900
        // The date picker's confirm button is found by its text among the buttons in the content
        // view.
        content.viewsOf(Button::class.java).single { it.text == screen.getString(R.string.confirm) }.performClick()
        val birthday = screen.findViewById<TextView>(R.id.tv_birthday).text.toString()
        // Only the year is set; the month and day keep the wheels' defaults, so just their
        // two-digit form is checked.
        assertTrue(birthday, birthday.matches(Regex("2000-\\d\\d-\\d\\d")))

        screen.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { screen.isFinishing }
        val saved = backend.profile(bean.token)
        assertEquals(listOf("Annie", 2, birthday), listOf(saved.nickName, saved.sex, saved.birthday))

        // Resuming the tab makes it show the nickname saved by the profile screen.
        host.resume()
        waitFor { shownName.text.toString() == "Annie" }
    }

    @Test
    fun aPickedAvatarIsUploadedAndBecomesThePicture() {
        val bean = backend.server.signedIn("ben@example.com")
        val screen = open()
        screen.findViewById<View>(R.id.iv_head_icon).performClick()
        // Tapping the picture starts the image selector for a result rather than picking in place.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ImageSelectorActivity::class.java.name, picker.intent.component!!.className)

        val png = File(screen.cacheDir, "me.png")
        // A 16x16 PNG gives the upload a real image file with known bytes.
        png.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, arrayListOf(png.absolutePath))
        // Delivers the selector's answer as the screen would receive it: an OK result with the
        // picked path list.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { screen.isFinishing }

        val url = backend.profile(bean.token).pic!!
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "pic/"))
        // The picture address lies under the server's pic/ path and serves back exactly the
        // uploaded bytes.
        assertArrayEquals(png.readBytes(), URL(url).readBytes())
    }

    @Test
    fun saveNeedsAChangeAndAShortPlainNickname() {
        val bean = backend.server.signedIn("cal@example.com")
        val screen = open()
        val name = screen.findViewById<EditText>(R.id.et_user_name)
        val confirm = screen.findViewById<View>(R.id.btn_confirm)
        // Confirm is enabled only while the typed name differs from the current "cal"; typing
        // "cal" back disables it.
        name.setText("cal-2")
        assertTrue(confirm.isEnabled)
        name.setText("cal")
        assertFalse(confirm.isEnabled)

        // Each refused name shows its own toast and leaves the screen open.
        for ((typed, refusal) in listOf(
            "" to R.string.please_enter_nickname,
            "cal 2!" to R.string.user_nickname_limit_char,
            "猫".repeat(11) to R.string.user_nickname_length_length,
        )) {
            name.setText(typed)
            confirm.performClick()
            assertEquals(screen.getString(refusal), ShadowToast.getTextOfLatestToast())
        }
        assertFalse(screen.isFinishing)

        // Ten characters are accepted where eleven were refused, so the limit is ten characters.
        name.setText("猫".repeat(10))
        confirm.performClick()
        waitFor { screen.isFinishing }
        assertEquals("猫".repeat(10), backend.profile(bean.token).nickName)
    }
}
