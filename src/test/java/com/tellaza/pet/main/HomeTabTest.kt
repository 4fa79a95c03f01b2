package com.tellaza.pet.main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.device.DeviceRepository
import com.tellaza.pet.device.feeder.addPlan
import com.tellaza.pet.device.ui.feeder.plan.FeederPlanActivity
import com.tellaza.pet.device.ui.feeder.plan.list.FeederPlanListActivity
import com.tellaza.pet.device.ui.home.HomeDeviceAdapter
import com.tellaza.pet.device.ui.home.HomeDeviceFragment
import com.tellaza.pet.device.ui.type.DeviceTypeListActivity
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tellaza.pet.device.widget.FeederAddPlanView
import com.tellaza.pet.device.widget.HomeAddDeviceView
import com.tellaza.pet.message.api.MessageService
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.ui.petbreed.PetBreedSelectorActivity
import com.tellaza.pet.user.UserTestSupport.viewsOf
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.tellaza.pet.device.R as DeviceR
import com.tellaza.pet.home.R as HomeR

/** The home tab: a page per pet with that pet's devices, their online state and today's plan, and the add-device entry. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * A new host for each test instance; setUp and tearDown start and stop it around each test.
     */
    private val host = MainHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() = host.stop()

    /**
     * Depth-first: the fragment itself, then each child's own tree, so pages nested at any depth
     * are found.
     */
    private fun Fragment.withChildren(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.withChildren() }

    /** The device page of each pet, by the pet's name ("all" when there is no pet). */
    private fun MainActivity.pages(): Map<String, HomeDeviceFragment> =
        supportFragmentManager.fragments.flatMap { it.withChildren() }.filterIsInstance<HomeDeviceFragment>()
            .filter { it.view != null }
            .associateBy { (it.arguments?.getSerializable("PET_INFO_DATA") as PetInfoBean?)?.name ?: "all" }

    /** The page's device list, laid out as on screen. */
    private fun HomeDeviceFragment.list(): RecyclerView =
        requireView().viewsOf(RecyclerView::class.java).first().apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    /**
     * Reads the adapter's data, so the order is the listing's order; the list() call also forces a
     * layout first.
     */
    private fun HomeDeviceFragment.uids(): List<String> = (list().adapter as HomeDeviceAdapter).data.map { it.uid }

    /**
     * single() fails the test if the add entry is missing or appears more than once.
     */
    private fun HomeDeviceFragment.addEntry(): View = list().viewsOf(HomeAddDeviceView::class.java).single()

    /**
     * The main screen once MQTT is up. The first listing comes before the connection, which
     * subscribes its devices once it is made; the home tab lists again on resume.
     */
    private fun openConnected(me: AuthBean): ActivityController<MainActivity> = host.openMain(me).also {
        waitFor { MqttManager.getInstance().mqttAndroidClient.isConnected }
        it.pause().resume()
    }

    /**
     * nextStartedActivity removes the start it returns, so each call uses one up; it is null when
     * nothing has started since the last clear.
     */
    private fun started(): String? = shadowOf(host.app).nextStartedActivity?.component?.className

    @Test
    fun eachPetsPageShowsItsOwnDevicesAndTheirOnlineState() {
        val me = host.account("ann@example.com")
        val tom = addPet(me.token, "Tom").pid
        val kitty = addPet(me.token, "Kitty").pid
        // One device goes on Tom's page and two on Kitty's, so each page must show only its own
        // pet's devices.
        host.device(me, tom, "HD000031", 1005)
        host.device(me, kitty, "FD000032", 4)
        host.device(me, kitty, "FD000033", 4)

        val main = openConnected(me).get()
        // Waiting for both pages and for rows on each avoids reading a page before its first
        // listing arrives.
        waitFor { main.pages().keys == setOf("Tom", "Kitty") && main.pages().values.all { it.uids().isNotEmpty() } }
        assertEquals(listOf("HD000031"), main.pages().getValue("Tom").uids())
        // Compared as a set because the order of the two feeders is not asserted.
        assertEquals(setOf("FD000032", "FD000033"), main.pages().getValue("Kitty").uids().toSet())

        // The dispenser's card shows the state it last reported: online when listed and after a
        // pull to refresh (which lists again on new pages), offline once it goes away.
        val tomPage = { main.pages().getValue("Tom").list() }
        waitFor { texts(tomPage()).contains("Online") }
        // The page object is kept so that the wait below can tell the page built by the refresh
        // apart from this one.
        val listed = main.pages().getValue("Tom")
        // autoRefresh starts the refresh layout's refresh without a drag gesture.
        main.findViewById<SmartRefreshLayout>(HomeR.id.smart_refresh_layout).autoRefresh()
        // The identity check passes only for a different page that has rows, which means the new
        // listing has arrived.
        waitFor { main.pages()["Tom"].let { it != null && it !== listed && it.uids().isNotEmpty() } }
        assertTrue(texts(tomPage()).contains("Online"))
        host.devices.stop()
        waitFor { texts(tomPage()).contains("Offline") }
    }

    @Test
    fun aPlanAddedFromTheFeederCardAndARenameMadeMeanwhileShowOnIt() {
        val me = host.account("ann@example.com")
        host.device(me, addPet(me.token, "Tom").pid, "FD000061", 4)
        val screen = openConnected(me)
        val main = screen.get()
        waitFor { main.pages()["Tom"]?.uids() == listOf("FD000061") }
        val page = { main.pages().getValue("Tom") }

        // Cleared so that starts queued while the main screen opened do not come before the plan
        // list's start.
        shadowOf(host.app).clearNextStartedActivities()
        // Paused as it would be behind the plan list; the later resume is what makes the tab list
        // again and show the new plan.
        screen.pause()
        page().list().viewsOf(FeederAddPlanView::class.java).single().addView.performClick()
        val plans = openStarted(FeederPlanListActivity::class.java)
        // addPlan clicks btn_add straight away, so the list must be ready before it runs.
        waitFor { plans.findViewById<View>(DeviceR.id.btn_add).isEnabled }
        // 7, 30 with no day taken out and two portions; the card shows this time as 07:30.
        addPlan(plans, 7, 30, emptyList(), 2)
        plans.finish()
        screen.resume()
        waitFor { texts(page().list()).contains("07:30") }

        screen.pause()
        page().list().findViewById<View>(DeviceR.id.layout_feeder).performClick()
        // The plan screen opened from the card is closed at once, and the rename below happens
        // while the main screen is still paused.
        openStarted(FeederPlanActivity::class.java).finish()
        // Renamed meanwhile, as its settings screen renames it (FeederSettingsTest walks that): the card shows the new name.
        val feeder = RetrofitFactory.instance.create(SystemService::class.java).getDeviceList(me.token).blockingFirst().mainDeviceList!!.single()
        val renamed = MutableLiveData<BaseResponse<DeviceInfoBean>>()
        // The constructor gets an unused LiveData; only the result LiveData is watched, and a
        // non-null value means the server has answered.
        DeviceRepository(MutableLiveData()).changeDeviceInfo(feeder.apply { devName = "Kitchen" }, renamed)
        waitFor { renamed.value != null }
        screen.resume()
        waitFor { texts(page().list()).contains("Kitchen") }

        // Deleted meanwhile: the next listing is empty and the card goes.
        val deleted = MutableLiveData<BaseResponse<String>>()
        DeviceRepository(MutableLiveData()).deleteDevice(feeder.uid, deleted)
        waitFor { deleted.value != null }
        // pause().resume() triggers the next listing; with the device deleted, the page's adapter
        // ends up empty.
        screen.pause().resume()
        waitFor { page().uids().isEmpty() }
    }

    @Test
    fun onlyThePetsOwnerOpensAddDeviceAndAMemberGetsTheTip() {
        val owner = host.account("owner@example.com")
        val luna = addPet(owner.token, "Luna").pid
        host.device(owner, luna, "FD000041", 4)
        val me = host.account("ann@example.com")
        addPet(me.token, "Tom")
        // Sharing alone is not enough: the member also accepts through the message service, and
        // only then does Luna's page appear on the member's home tab.
        host.sharePet(owner, luna, "ann@example.com")
        RetrofitFactory.instance.create(MessageService::class.java)
            .agreeShareDevice(me.token, "FD000041", "ann@example.com", 0, 1).blockingFirst()

        val main = host.openMain(me).get()
        waitFor { main.pages().keys == setOf("Tom", "Luna") }
        shadowOf(host.app).clearNextStartedActivities()
        // Luna belongs to the other account, so its add entry shows the no-permission toast and
        // starts nothing.
        main.pages().getValue("Luna").addEntry().performClick()
        val tip = host.app.getString(DeviceR.string.device_pet_self_not_permission)
        // The toast text is read from its view's android.R.id.message and compared with the app's
        // own string resource.
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == tip }
        assertNull(started())

        // On the member's own pet, the entry opens the device type list and stores that pet in
        // NetConfigInfoTool.
        main.pages().getValue("Tom").addEntry().performClick()
        assertEquals(DeviceTypeListActivity::class.java.name, started())
        assertEquals("Tom", NetConfigInfoTool.petInfoBean?.name)
    }

    @Test
    fun withoutAPetTheAddEntryLeadsToTheBreedPicker() {
        // A new account has no pet, so the tab shows a single page keyed all.
        val main = host.openMain(host.account("new@example.com")).get()
        waitFor { main.pages().keys == setOf("all") }
        shadowOf(host.app).clearNextStartedActivities()
        main.pages().getValue("all").addEntry().performClick()
        // The add entry first shows a dialog; only after it is confirmed does the breed picker
        // start.
        ShadowDialog.getLatestDialog().findViewById<View>(DeviceR.id.tv_confirm).performClick()
        assertEquals(PetBreedSelectorActivity::class.java.name, started())
    }
}
