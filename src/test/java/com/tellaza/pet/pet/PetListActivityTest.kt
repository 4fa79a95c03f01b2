/*
 * Covers the pet list screen and the breed picker against a local backend. The first test reaches
 * the list from the user fragment hosted in a bare FragmentActivity. It then checks the share
 * action and a long-press delete confirmed in a dialog. It also checks that, after another account
 * signs in, the list's LiveData never emits the earlier account's pets. The picker tests check the
 * cat-or-dog step, search filtering, back handling, and the result returned in change mode. The
 * last test loads both screens online, stops the backend, and expects the same rows from what the
 * app kept.
 */
package com.tellaza.pet.pet

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.pet.AppHost
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.PetTestSupport.petsOf
import com.tellaza.pet.pet.PetTestSupport.rows
import com.tellaza.pet.pet.ui.list.PetListActivity
import com.tellaza.pet.pet.ui.list.PetViewModel
import com.tellaza.pet.pet.ui.member.PetMemberListActivity
import com.tellaza.pet.pet.ui.petbreed.PetBreedSelectorActivity
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.UserFragment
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
import org.robolectric.shadows.ShadowDialog

/** The pet list (/pet/PetList, from the "me" tab) and the breed picker (/pet/PetBreedSelector). */
@RunWith(RobolectricTestRunner::class)
class PetListActivityTest {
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
     * Lays the list out through rows() and reads each row's pet name in display order.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tv_pet_name).text.toString() }

    @Test
    fun theMeTabListsThePetsAndOneIsDeletedAfterConfirming() {
        val bean = backend.server.signedIn("ann@example.com")
        addPet(bean.token, "Tom")
        addPet(bean.token, "Kitty")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val meTab = ARouter.getInstance().build("/user/User").navigation() as UserFragment
        // commitNow adds the fragment at once, so requireView has a view with the button before it
        // is clicked.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, meTab).commitNow()
        meTab.requireView().findViewById<View>(R.id.btn_my_pet).performClick()

        val screen = openStarted(PetListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Tom", "Kitty"), names(list))
        list.rows()[1].findViewById<View>(R.id.tv_share_pet).performClick()
        // Share starts the member list; only the starting intent is checked, and the screen is not
        // built.
        assertEquals(PetMemberListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Deleting takes a long press on the row and then a tap on the dialog's confirm; waitFor
        // then covers the asynchronous removal.
        list.rows()[0].findViewById<View>(R.id.cl_item).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Kitty"), names(list))
        // The server must also hold only the remaining pet, not just the list on screen.
        assertEquals(listOf("Kitty"), petsOf(bean.token).map { it.name })

        // Another account signs in: no list it is shown holds the first account's pets.
        val other = backend.server.signedIn("bob@example.com")
        addPet(other.token, "Rex")
        // The activity is only created, not started, so the observer is attached before any data
        // is loaded. observeForever records every emission, including any that come from kept
        // data.
        val again = Robolectric.buildActivity(PetListActivity::class.java).create()
        val shown = mutableListOf<String>()
        ViewModelProvider(again.get()).get(PetViewModel::class.java).dataListLiveData.observeForever { shown += it.map { p -> p.name } }
        again.start().postCreate(null).resume().visible()
        waitFor { "Rex" in shown }
        // distinct folds repeated emissions of the same names; any name from the first account
        // would remain here and fail the equality.
        assertEquals(listOf("Rex"), shown.distinct())
    }

    @Test
    fun theBreedPickerAsksCatOrDogThenSearchesItsBreeds() {
        backend.server.signedIn("ben@example.com")
        val picker = Robolectric.buildActivity(PetBreedSelectorActivity::class.java).setup().get()
        val chooser = picker.findViewById<View>(R.id.cl_category_selector)
        val next = picker.findViewById<View>(R.id.btn_next)
        assertTrue(chooser.isShown)
        // Without a category extra, the cat-or-dog chooser shows and next stays disabled until a
        // category is picked.
        assertFalse(next.isEnabled)
        picker.findViewById<View>(R.id.iv_category_cat).performClick()
        next.performClick()
        assertFalse(chooser.isShown)
        val breeds = picker.findViewById<RecyclerView>(R.id.recycler)
        waitFor { breeds.adapter!!.itemCount == 9 }

        picker.findViewById<EditText>(R.id.edit_search).setText("shorthair")
        // The lowercase query matches two cat breeds, so the breed search is by substring and
        // ignores case.
        waitFor { breeds.adapter!!.itemCount == 2 }
        assertEquals(listOf("American Shorthair", "British Shorthair"),
            breeds.rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        // Clearing the query brings back all nine breeds.
        picker.findViewById<EditText>(R.id.edit_search).setText("")
        waitFor { breeds.adapter!!.itemCount == 9 }

        // Back first brings the cat/dog question back.
        picker.onBackPressed()
        assertTrue(chooser.isShown)
        assertFalse(picker.isFinishing)
    }

    @Test
    fun inChangeModeThePickedBreedGoesBackWithItsCategory() {
        backend.server.signedIn("cal@example.com")
        // Category 2 with change mode skips the chooser, and the tap returns the breed to the
        // caller instead of going on.
        val intent = Intent(app, PetBreedSelectorActivity::class.java).putExtra("PET_CATEGORY_ID", 2).putExtra("PET_CHANGE_INFO", true)
        val picker = Robolectric.buildActivity(PetBreedSelectorActivity::class.java, intent).setup().get()
        assertFalse(picker.findViewById<View>(R.id.cl_category_selector).isShown)
        val breeds = picker.findViewById<RecyclerView>(R.id.recycler)
        waitFor { breeds.adapter!!.itemCount == 9 }
        breeds.rows().single { it.findViewById<TextView>(R.id.tv_name).text == "Husky" }.performClick()

        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        assertEquals("Husky", (result.getSerializableExtra("PET_BREED") as PetBreedBean).name)
        // The category goes back alongside the breed, and it must be the one passed in.
        assertEquals(2, result.getIntExtra("PET_CATEGORY_ID", 0))
    }

    @Test
    fun withoutTheServerTheKeptPetsAndBreedsStillShow() {
        val bean = backend.server.signedIn("dan@example.com")
        addPet(bean.token, "Tom")
        val first = Robolectric.buildActivity(PetListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { first.adapter!!.itemCount == 1 }
        val cats = Intent(app, PetBreedSelectorActivity::class.java).putExtra("PET_CATEGORY_ID", 1)
        val picker = Robolectric.buildActivity(PetBreedSelectorActivity::class.java, cats).setup().get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { picker.adapter!!.itemCount == 9 }
        // The backend stops only after both screens have loaded once online.
        backend.stop()

        val list = Robolectric.buildActivity(PetListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Tom"), names(list))
        // The same cat intent is reused, so it is category 1's kept breeds that must appear.
        val again = Robolectric.buildActivity(PetBreedSelectorActivity::class.java, cats).setup().get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { again.adapter!!.itemCount == 9 }
    }
}
