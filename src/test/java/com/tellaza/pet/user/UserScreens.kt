package com.tellaza.pet.user

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.ApiServer
import com.blankj.utilcode.util.EncryptUtils
import com.tellaza.base.widget.button.LoadingButton
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.user.api.UserService
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the user-screen tests share: waiting for the main looper, pressing, and accounts made directly on the server. */

/**
 * Runs the main looper until the condition holds, for at most 30 seconds: network answers arrive from
 * other threads, and the screen's own clock (animations, delayed posts) moves on as the wait goes.
 * Some screens send a request twice at once, and the one whose answer went to the other waits out its 10 s timeout.
 */
internal fun waitFor(condition: () -> Boolean) {
    // The deadline uses the wall clock. idleFor only moves the looper's own clock, which would not
    // stop the wait.
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        // Each turn moves the screen's clock 20 ms and runs what falls due. The sleep gives the
        // network threads real time to answer, so 30 s allows about 1500 turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    // Checking once more makes a timeout fail here instead of returning quietly.
    assertTrue(condition())
}

/** A tap, which a person can only make on an enabled view. LoadingButton takes its taps on the inner container. */
internal fun press(view: View) {
    val target = if (view is LoadingButton) view.findViewById<View>(R.id.rl_container) else view
    assertTrue("pressed a disabled view", target.isEnabled)
    target.performClick()
    // Runs the work the click posted before the caller checks the result.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Class names of the screens started since the last call, in the order they were started. */
internal fun startedScreens(): List<String> {
    val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    // nextStartedActivity gives the most recent intent first and null once none are left.
    // Reversing the list restores start order.
    return generateSequence { app.nextStartedActivity }.toList().reversed().map { it.component!!.className }
}

private fun users(): UserService = RetrofitFactory.instance.create(UserService::class.java)

/**
 * Register, login and canLogIn must all send this same hash, or the stored and sent passwords
 * never match.
 */
private fun hash(password: String) = EncryptUtils.encryptMD5ToString(password)

/** Registers an account on the server and logs it in, as a precondition. */
internal fun ApiServer.signUp(account: String, password: String): AuthBean {
    users().getVerifyCode(null, account).blockingFirst()
    // The server keeps the code that getVerifyCode made, so it is read back instead of being
    // received.
    users().register(account, hash(password), "86", verifyCode(account)).blockingFirst()
    return users().login(account, hash(password), "id", "brand", "model", "", "", "").blockingFirst().data
}

/** Registers an account (password "secret1"), logs it in and keeps the login in the app, as the login screen leaves it. */
internal fun ApiServer.signedIn(account: String): AuthBean = signUp(account, "secret1").also(AuthManager::saveAuthBean)

/** Whether the server takes this account and password. */
internal fun canLogIn(account: String, password: String): Boolean =
    runCatching { users().login(account, hash(password), "id", "brand", "model", "", "", "").blockingFirst() }.isSuccess

/** Whether the server knows the account. */
internal fun isRegistered(account: String): Boolean =
    runCatching { users().checkRegister(account).blockingFirst() }.isFailure
