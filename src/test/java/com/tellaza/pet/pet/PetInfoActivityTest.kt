package com.tellaza.pet.pet

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.pet.AppHost
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.PetTestSupport.petsOf
import com.tellaza.pet.pet.PetTestSupport.rows
import com.tellaza.pet.pet.ui.info.PetInfoActivity
import com.tellaza.pet.pet.ui.list.PetListActivity
import com.tellaza.pet.pet.ui.petbreed.PetBreedSelectorActivity
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.UserTestSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    @Test
    fun aPetAddedFromTheListGetsItsBreedAndItsOwnHome() {
        val bean = backend.signedIn("ann@example.com")
        val list = Robolectric.buildActivity(PetListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.btn_add).performClick()

        val picker = openStarted(PetBreedSelectorActivity::class.java)
        picker.findViewById<View>(R.id.iv_category_dog).performClick()
        picker.findViewById<View>(R.id.btn_next).performClick()
        val breeds = picker.findViewById<RecyclerView>(R.id.recycler)
        waitFor { breeds.adapter!!.itemCount == 9 }
        breeds.rows().single { it.findViewById<TextView>(R.id.tv_name).text == "Corgi" }.performClick()

        val info = openStarted(PetInfoActivity::class.java)
        assertEquals("Corgi", info.findViewById<TextView>(R.id.tv_pet_breed).text.toString())
        val save = info.findViewById<View>(R.id.btn_save)
        assertFalse(save.isEnabled)
        info.findViewById<EditText>(R.id.et_pet_name).setText("Rex")
        assertTrue(save.isEnabled)
        save.performClick()
        waitFor { info.isFinishing }

        val pet = petsOf(bean.token).single()
        assertEquals(listOf("Rex", 2, "Corgi"), listOf(pet.name, pet.category, pet.breedName))
        assertTrue(pet.avatar, pet.avatar.endsWith("breed-103.png"))
        assertTrue(pet.homeId.toLong() > 0)
        // /main/Main is not in the build yet, so the add ends on the screen it came from.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
