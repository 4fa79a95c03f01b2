/*
 * Runs the Retrofit setup against a local ApiServer and checks how replies become results and load
 * states. setUp starts the server and points RetrofitFactory's base URL at it before any service
 * is made; tearDown stops it. register fetches a verify code, then registers with the password's
 * MD5 and the code the server reports. The second test feeds BaseObserver fixed observables and
 * records each load state it posts.
 */
package com.tellaza.common

import com.tellaza.pet.AppHost
import androidx.lifecycle.MutableLiveData
import backend.ApiServer
import com.blankj.utilcode.util.EncryptUtils
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.exception.HttpResultException
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.pet.user.api.UserService
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val server = ApiServer()

    @Before
    fun setUp() {
        server.start(0)
        // Must come before the services are created, since each one is built from the factory's
        // instance.
        RetrofitFactory.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        AppHost.reset()
    }

    private fun register(name: String, password: String) {
        val users = RetrofitFactory.instance.create(UserService::class.java)
        // blockingFirst waits for the reply, so the server holds a code before verifyCode reads
        // it.
        users.getVerifyCode(null, name).blockingFirst()
        users.register(name, EncryptUtils.encryptMD5ToString(password), "86", server.verifyCode(name)).blockingFirst()
    }

    @Test
    fun encryptedRequestsDecodeIntoBaseResponses() {
        register("amy@example.com", "secret1")
        val users = RetrofitFactory.getInstance().create(UserService::class.java)
        // The password goes out as its MD5 string, the same form register used.
        val login = users.login("amy@example.com", EncryptUtils.encryptMD5ToString("secret1"), "id", "brand", "model", "", "", "")
            .blockingFirst()
        // Error code 0 is a success.
        assertEquals(0, login.errorCode)
        assertEquals("amy@example.com", login.data.username)

        // A bad token passes the converter as code 1000; any other code becomes an HttpResultException.
        val expired = RetrofitFactory.instance.create(SystemService::class.java).getMessageConfig("no-such-token").blockingFirst()
        assertEquals(1000, expired.errorCode)
        // runCatching takes the exception thrown from blockingFirst; a wrong password gives a code
        // that is neither 0 nor 1000.
        val failure = runCatching {
            users.login("amy@example.com", EncryptUtils.encryptMD5ToString("wrong"), "id", "brand", "model", "", "", "").blockingFirst()
        }.exceptionOrNull()
        assertTrue(failure is HttpResultException)
    }

    @Test
    fun baseObserverMapsEachOutcomeOntoLoadState() {
        // BaseObserver takes a repository; an empty subclass is enough.
        val repository = object : BaseRepository() {}
        val states = mutableListOf<StateType>()
        val loadState = MutableLiveData<State>()
        // observeForever records every posted state without a lifecycle owner.
        loadState.observeForever { states.add(it.code) }
        val data = MutableLiveData<BaseResponse<AuthBean>>()

        // Idling the main looper after each subscribe lets posted values reach the observer before
        // the next source.
        fun run(source: Observable<BaseResponse<AuthBean>>, isNeedDialog: Boolean = false) {
            source.subscribe(BaseObserver(data, loadState, repository, isNeedDialog))
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        // never() emits nothing, so this run adds only the LOADING posted because isNeedDialog is
        // true.
        run(Observable.never(), true)
        // The runs after it give, in order: code 0 SUCCESS, 1000 AUTH_FAIL, another code ERROR,
        // and a thrown error ERROR.
        run(Observable.just(BaseResponse(AuthBean(), 0)))
        run(Observable.just(BaseResponse(AuthBean(), 1000, "expired")))
        run(Observable.just(BaseResponse(AuthBean(), 2, "bad code")))
        run(Observable.error(java.net.ConnectException()))

        assertEquals(listOf(StateType.LOADING, StateType.SUCCESS, StateType.AUTH_FAIL, StateType.ERROR, StateType.ERROR), states)
        // Data holds only the code 0 response; the failing runs after it do not replace it.
        assertEquals(0, data.value!!.errorCode)
    }
}
