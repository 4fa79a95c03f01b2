package com.tellaza.pet.user

import android.view.View
import android.view.ViewGroup
import backend.ApiServer
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.user.api.UserService

/** The replacement REST server for one test, with the preconditions set up through the app's services. */
class UserBackend {
    val server = ApiServer()

    fun start() {
        // Port 0 lets the system choose a free port, and baseUrl then carries the real one.
        server.start(0)
        RetrofitFactory.baseUrl = server.baseUrl()
    }

    fun stop() = server.stop()

    /**
     * Built again on each read, so it uses whatever base URL is current.
     */
    val users: UserService get() = RetrofitFactory.instance.create(UserService::class.java)
    val system: SystemService get() = RetrofitFactory.instance.create(SystemService::class.java)

    /** The account as the server holds it now. */
    fun profile(token: String): AuthBean = users.getUserInfo(token).blockingFirst().data
}

/** Finding views, for the user-module screen tests. */
object UserTestSupport {
    /** The views of a type under root, in layout order. */
    fun <T : View> View.viewsOf(type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        // Visits each parent before its children, and children in index order. For a root holding
        // (A, B(C)), the order is root, A, B, C.
        if (type.isInstance(this)) found.add(type.cast(this))
        if (this is ViewGroup) for (i in 0 until childCount) found.addAll(getChildAt(i).viewsOf(type))
        return found
    }
}

/** The web screen (/web/Web): the address a started Intent opens there, or null when it opens another screen. */
object WebRoute {
    fun address(intent: android.content.Intent?): String? =
        if (intent?.component?.className == com.tellaza.pet.web.WebActivity::class.java.name) intent.getStringExtra("INTENT_EXTRA_DATA") else null
}
