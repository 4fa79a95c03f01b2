/*
 * Resolves the login service through ARouter on first use and forwards each call to it;
 * getLiveData hands the data out typed as read-only LiveData.
 */
package com.tellaza.common.router.service.login

import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.AuthBean

object LoginServiceImplWarp {

    private val service =
        ARouter.getInstance().build("/user/login_service")
            .navigation() as ILoginService

    /**
     * JvmName keeps these getters from clashing on the JVM with the getToken and getAuthBean
     * functions below; each read queries the service again.
     */
    @get:JvmName("token")
    val token: String?
        get() = service.getToken()

    @get:JvmName("authBean")
    val authBean: AuthBean?
        get() = service.getAuthBean()

    fun login() {
        service.login()
    }

    fun logout() {
        service.logout()
    }

    fun getToken(): String? {
          return service.getToken()
    }

    fun isLogin(): Boolean {
         return service.isLogin()
    }

    fun isTuYaLogin(): Boolean {
        return service.isTuYaLogin()
    }

    fun getAuthBean(): AuthBean? {
         return service.getAuthBean()
    }

    fun getLiveData(): LiveData<AuthBean> {
        return service.getLiveData()
    }
}
