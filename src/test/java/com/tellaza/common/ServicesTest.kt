package com.tellaza.common

import com.tellaza.pet.AppHost
import backend.ApiServer
import com.blankj.utilcode.util.EncryptUtils
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.device.api.DeviceService
import com.tellaza.pet.message.api.MessageService
import com.tellaza.pet.pet.api.PetService
import com.tellaza.pet.user.api.UserService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each service interface reaches the replacement server through RetrofitFactory. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val server = ApiServer()

    @Before
    fun setUp() {
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        AppHost.reset()
    }

    private fun <T> service(type: Class<T>): T = RetrofitFactory.instance.create(type)

    private fun signUp(name: String): String {
        val users = service(UserService::class.java)
        val hash = EncryptUtils.encryptMD5ToString("secret1")
        users.getVerifyCode(null, name).blockingFirst()
        users.register(name, hash, "86", server.verifyCode(name)).blockingFirst()
        return users.login(name, hash, "id", "brand", "model", "", "", "").blockingFirst().data.token
    }

    private fun addPet(token: String, name: String): String {
        val pets = service(PetService::class.java)
        pets.bindPet(token, "7", 1, name, 0, "2020-01-01", "4", "", "", "", "").blockingFirst()
        return pets.getUserPetList(token).blockingFirst().data.single { it.name == name }.pid
    }

    @Test
    fun petListShowsAnAddedPet() {
        val token = signUp("ben@example.com")
        addPet(token, "Tom")
        val pets = service(PetService::class.java).getUserPetList(token).blockingFirst().data
        assertEquals(listOf("Tom"), pets.map { it.name })
    }

    @Test
    fun deviceListShowsABoundDevice() {
        val token = signUp("cal@example.com")
        val petId = addPet(token, "Rex")
        val devices = service(DeviceService::class.java)
        devices.bindDevice(token, "FEED01", petId, 3, "Kitchen feeder", "", "", "8", "").blockingFirst()
        val list = devices.getDeviceList(token).blockingFirst().mainDeviceList!!
        assertEquals("FEED01", list.single().uid)
        assertEquals(petId, list.single().petId)
    }

    @Test
    fun messageListHoldsTheShareAnotherAccountSent() {
        val owner = signUp("dan@example.com")
        val friend = signUp("eve@example.com")
        val petId = addPet(owner, "Mia")
        service(PetService::class.java).sharePet(owner, petId, "eve@example.com", "7").blockingFirst()
        val messages = service(MessageService::class.java).getSystemMessageList(friend).blockingFirst().data
        assertTrue(messages.isNotEmpty())
    }
}
