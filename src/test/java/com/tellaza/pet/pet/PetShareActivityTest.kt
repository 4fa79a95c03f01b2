/*
 * Robolectric tests that drive the pet member list and share screens against a local UserBackend
 * and check the results through the pets API, the home SDK's member query and the message service.
 * Each test signs up a second account, signs in the owner, adds a pet through PetTestSupport and
 * then opens the member list with that pet. JUnit starts the backend before each test and, after
 * it, stops the backend and resets AppHost.
 */
package com.tellaza.pet.pet

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.AppHost
import com.tellaza.pet.message.api.MessageService
import com.tellaza.pet.pet.PetTestSupport.addPet
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.pet.PetTestSupport.pets
import com.tellaza.pet.pet.PetTestSupport.rows
import com.tellaza.pet.pet.ui.member.PetMemberListActivity
import com.tellaza.pet.pet.ui.share.PetShareActivity
import com.tellaza.pet.user.UserBackend
import com.tellaza.pet.user.waitFor
import com.tellaza.pet.user.signUp
import com.tellaza.pet.user.signedIn
import com.tellaza.pet.user.ui.scan.ScanQRCodeActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** A pet's members (/pet/PetMemberList) and sharing a pet (/pet/PetShare). */
@RunWith(RobolectricTestRunner::class)
class PetShareActivityTest {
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
     * Blocks on the first emission of the pet's member list and keeps only usernames, so
     * comparisons depend on the server's order.
     */
    private fun members(token: String, pid: String) = pets.getPetMemberList(token, pid).blockingFirst().data.map { it.username }

    @Test
    fun aScannedAccountGetsThePetAndAShareMessage() {
        // Bob's returned token is kept so his system messages can be read at the end.
        val other = backend.server.signUp("bob@example.com", "secret1")
        val bean = backend.server.signedIn("ann@example.com")
        val pet = addPet(bean.token, "Tom")
        val intent = Intent(app, PetMemberListActivity::class.java).putExtra("PET_INFO_DATA", pet)
        val memberList = Robolectric.buildActivity(PetMemberListActivity::class.java, intent).setup().get()
        memberList.findViewById<View>(R.id.btn_share).performClick()

        val share = openStarted(PetShareActivity::class.java)
        share.findViewById<View>(R.id.iv_scan).performClick()
        // Clicking the scan icon must have started ScanQRCodeActivity for a result; the next line
        // hands back RESULT_OK with Bob's account as RESULT_DATA, as if the code had been scanned.
        val scan = shadowOf(share).nextStartedActivityForResult
        assertEquals(ScanQRCodeActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(share).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("RESULT_DATA", "bob@example.com"))
        assertEquals("bob@example.com", share.findViewById<EditText>(R.id.edit_username).text.toString())
        share.findViewById<View>(R.id.btn_authority).performClick()
        // Picks index 1 in the authority dialog, which the role check below expects to come out as
        // role 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        share.findViewById<View>(R.id.btn_shared).performClick()
        // Polls until the share screen finishes itself after the share button.
        waitFor { share.isFinishing }
        // Bob joins the pet's home in the picked role, administrator (2).
        var joined: List<MemberBean>? = null
        // The callback fills joined only on success; on error it stays null, so the wait below
        // keeps polling.
        TuyaHomeSdk.getMemberInstance().queryMemberList(pet.homeId.toLong(), object : ITuyaGetMemberListCallback {
            override fun onSuccess(list: List<MemberBean>) { joined = list }
            override fun onError(code: String?, message: String?) {}
        })
        waitFor { joined != null }
        // single fails if Bob appears zero or several times; the role is read from the bean's
        // string form.
        assertTrue(joined!!.single { it.account == "bob@example.com" }.toString().contains("role=2"))

        // The owner is expected first, then Bob.
        assertEquals(listOf("ann@example.com", "bob@example.com"), members(bean.token, pet.pid))
        val messages = RetrofitFactory.instance.create(MessageService::class.java).getSystemMessageList(other.token).blockingFirst().data
        // Exactly one system message, with this title, must reach Bob.
        assertEquals(listOf("Pet shared with you"), messages.map { it.title })
    }

    @Test
    fun theOwnerRemovesAMemberFromTheSharedPet() {
        backend.server.signUp("bob@example.com", "secret1")
        val bean = backend.server.signedIn("ann@example.com")
        val pet = addPet(bean.token, "Tom")
        // Shares through the API rather than the UI, so the list opens with two members.
        pets.sharePet(bean.token, pet.pid, "bob@example.com", pet.homeId).blockingFirst()
        val intent = Intent(app, PetMemberListActivity::class.java).putExtra("PET_INFO_DATA", pet)
        val screen = Robolectric.buildActivity(PetMemberListActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 2 }
        val bob = list.rows().single { it.findViewById<TextView>(R.id.text_username).text == "bob@example.com" }
        // A long click on Bob's row opens a confirm dialog, whose tv_confirm button is clicked
        // next.
        bob.findViewById<View>(R.id.cl_item).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

        // Waits for the row to disappear, then checks the server also dropped Bob.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("ann@example.com"), members(bean.token, pet.pid))
    }
}
