/*
 * Exercises the pet info screen against a local backend started for each test. It covers adding a
 * pet through the list and breed picker, editing the weight, name validation, the birthday
 * picker's lower bound and the food brand picker's result. Each test signs an account in on the
 * backend, drives the screens with Robolectric, and checks what the server holds through petsOf as
 * well as what the UI shows. Screens the app starts are taken in order from the shadow
 * application's started-activity queue by openStarted. The order of clicks therefore decides which
 * intent is read next.
 */
package com.tellaza.pet.pet

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.widget.Button
import com.contrarywind.view.WheelView
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.pet.AppHost
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.ui.food.PetFoodBrandSelectorActivity
import com.tellaza.pet.user.UserTestSupport.viewsOf
import org.robolectric.shadows.ShadowToast
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.PetTestSupport.petsOf
import com.tellaza.pet.pet.PetTestSupport.rows
import com.tellaza.pet.pet.ui.info.PetInfoActivity
import com.tellaza.pet.main.MainActivity
import com.tellaza.pet.pet.ui.list.PetListActivity
import com.tellaza.pet.pet.ui.petbreed.PetBreedSelectorActivity
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.waitFor
import com.tellaza.pet.user.signedIn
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

/** Adding and editing a pet (/pet/PetInfo). */
@RunWith(RobolectricTestRunner::class)
class PetInfoActivityTest {
    private val backend = UserBackend()
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        // Runs after the backend stops, so app-wide state left by this test does not reach the
        // next one.
        AppHost.reset()
    }

    @Test
    fun aPetAddedFromTheListGetsItsBreedAndItsOwnHome() {
        val bean = backend.server.signedIn("ann@example.com")
        val list = Robolectric.buildActivity(PetListActivity::class.java).setup().get()
        // The add button opens the breed picker first; openStarted below fails if any other screen
        // was started.
        list.findViewById<View>(R.id.btn_add).performClick()

        val picker = openStarted(PetBreedSelectorActivity::class.java)
        picker.findViewById<View>(R.id.iv_category_dog).performClick()
        picker.findViewById<View>(R.id.btn_next).performClick()
        val breeds = picker.findViewById<RecyclerView>(R.id.recycler)
        // Breeds load asynchronously; waitFor polls until the dog list holds its nine rows before
        // rows() lays them out.
        waitFor { breeds.adapter!!.itemCount == 9 }
        breeds.rows().single { it.findViewById<TextView>(R.id.tv_name).text == "Corgi" }.performClick()

        val info = openStarted(PetInfoActivity::class.java)
        assertEquals("Corgi", info.findViewById<TextView>(R.id.tv_pet_breed).text.toString())
        val save = info.findViewById<View>(R.id.btn_save)
        // Save stays disabled until a name is typed, and the next two lines check both sides of
        // that.
        assertFalse(save.isEnabled)
        info.findViewById<EditText>(R.id.et_pet_name).setText("Rex")
        assertTrue(save.isEnabled)
        save.performClick()
        // Waiting for the screen to finish orders the server read below after the save has been
        // sent.
        waitFor { info.isFinishing }

        val pet = petsOf(bean.token).single()
        // Category 2 follows from tapping the dog icon in the picker; the breed name comes from
        // the row tapped.
        assertEquals(listOf("Rex", 2, "Corgi"), listOf(pet.name, pet.category, pet.breedName))
        assertTrue(pet.avatar, pet.avatar.endsWith("breed-103.png"))
        // homeId is held as a string; a positive number shows the add also gave the pet a home of
        // its own.
        assertTrue(pet.homeId.toLong() > 0)
        // After an add the app goes on to the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Finds the one row showing this pet name; single throws if none or more than one row match.
     */
    private fun rowOf(list: RecyclerView, name: String) =
        list.rows().single { it.findViewById<TextView>(R.id.tv_pet_name).text == name }

    @Test
    fun anEditedWeightIsSavedAndShowsWhenThePetIsReopened() {
        val bean = backend.server.signedIn("ben@example.com")
        addPet(bean.token, "Tom", weight = "4")
        val host = Robolectric.buildActivity(PetListActivity::class.java).setup()
        val list = host.get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 1 }
        rowOf(list, "Tom").findViewById<View>(R.id.cl_item).performClick()
        // The list is paused before the info screen is built, as Android does when a new screen
        // covers it.
        host.pause()

        val info = openStarted(PetInfoActivity::class.java)
        val weight = info.findViewById<EditText>(R.id.et_pet_weight)
        assertEquals("4", weight.text.toString())
        assertFalse(info.findViewById<View>(R.id.btn_save).isEnabled)
        weight.setText("5.5")
        info.findViewById<View>(R.id.btn_save).performClick()
        waitFor { info.isFinishing }
        assertEquals("5.5", petsOf(bean.token).single().weight)

        // Reopened at once, before the server's list is in: the kept copy answers first.
        backend.stop()
        // With the backend stopped, the single row can only come from data the app kept, and its
        // weight must be the edited 5.5.
        val again = Robolectric.buildActivity(PetListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { again.adapter!!.itemCount == 1 }
        rowOf(again, "Tom").findViewById<View>(R.id.cl_item).performClick()
        assertEquals("5.5", openStarted(PetInfoActivity::class.java).findViewById<EditText>(R.id.et_pet_weight).text.toString())
    }

    @Test
    fun theNameMustBeGivenPlainAndAtMostThirtyBytes() {
        val bean = backend.server.signedIn("cal@example.com")
        // Only a category is passed, so the screen opens for a new pet without going through the
        // breed picker.
        val intent = Intent(app, PetInfoActivity::class.java).putExtra("PET_CATEGORY_ID", 1)
        val info = Robolectric.buildActivity(PetInfoActivity::class.java, intent).setup().get()
        val name = info.findViewById<EditText>(R.id.et_pet_name)
        val save = info.findViewById<View>(R.id.btn_save)
        name.setText("   ")
        // A name of only spaces counts as empty, so save stays disabled.
        assertFalse(save.isEnabled)
        // Each refused name must show its own toast and leave the screen open. "Rex 2!" breaks the
        // character rule. Eleven of these characters take 33 bytes in UTF-8, above the thirty-byte
        // limit.
        for ((typed, refusal) in listOf(
            "Rex 2!" to R.string.pet_name_limit_char,
            "猫".repeat(11) to R.string.pet_name_length_length,
        )) {
            name.setText(typed)
            save.performClick()
            assertEquals(info.getString(refusal), ShadowToast.getTextOfLatestToast())
        }
        assertFalse(info.isFinishing)
        // Ten characters take exactly 30 bytes, the longest name that is accepted.
        name.setText("猫".repeat(10))
        save.performClick()
        waitFor { info.isFinishing }
        assertEquals("猫".repeat(10), petsOf(bean.token).single().name)
    }

    @Test
    fun theBirthdayRangeStartsOnTheFirstOfJanuary2000() {
        backend.server.signedIn("dan@example.com")
        val info = Robolectric.buildActivity(PetInfoActivity::class.java).setup().get()
        info.findViewById<View>(R.id.ll_pet_birthday_container).performClick()
        val content = info.findViewById<View>(android.R.id.content)
        val wheels = content.viewsOf(WheelView::class.java)
        // Index 0 on all three wheels selects the earliest date offered, which must read as
        // 2000-01-01.
        wheels[0].currentItem = 0
        wheels[1].currentItem = 0
        wheels[2].currentItem = 0
        // The confirm button is found by its text among every button under the content view, where
        // the picker's views are added.
        content.viewsOf(Button::class.java).single { it.text == info.getString(R.string.confirm) }.performClick()
        assertEquals("2000-01-01", info.findViewById<TextView>(R.id.tv_birthday).text.toString())
    }

    @Test
    fun theFoodBrandPickerReturnsTheBrandOfThePetsCategory() {
        val bean = backend.server.signedIn("eve@example.com")
        // The pet is created with type 1, and the brand picker lists brands for that category.
        val pet = addPet(bean.token, "Tom", type = 1)
        val intent = Intent(app, PetInfoActivity::class.java).putExtra("PET_CHANGE_INFO", true).putExtra("PET_INFO_DATA", pet)
        val info = Robolectric.buildActivity(PetInfoActivity::class.java, intent).setup().get()
        info.findViewById<View>(R.id.ll_pet_food_container).performClick()
        // The info screen starts the brand picker for a result, so the request is read from the
        // activity's shadow rather than the application's queue.
        val request = shadowOf(info).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PetFoodBrandSelectorActivity::class.java, request.intent).setup().get()
        val brands = picker.findViewById<RecyclerView>(R.id.recycler)
        waitFor { brands.adapter!!.itemCount == 6 }
        picker.findViewById<EditText>(R.id.edit_search).setText("ocean")
        // The lowercase query narrows six brands to one, so the brand search ignores case.
        waitFor { brands.adapter!!.itemCount == 1 }
        brands.rows().single().performClick()
        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        assertEquals("Ocean Catch", (result.getSerializableExtra("RESULT_DATA") as PetFoodBrandBean).name)

        // Delivers the picker's result code and intent to the info screen, as Android would once
        // the picker finishes.
        shadowOf(info).receiveResult(request.intent, shadowOf(picker).resultCode, result)
        assertEquals("Ocean Catch", info.findViewById<TextView>(R.id.tv_pet_food).text.toString())
        info.findViewById<View>(R.id.btn_save).performClick()
        waitFor { info.isFinishing }
        assertEquals("Ocean Catch", petsOf(bean.token).single().foodName)
    }
}
