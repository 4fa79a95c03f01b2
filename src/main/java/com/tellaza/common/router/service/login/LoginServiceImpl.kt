/*
 * Reached through ARouter at "/user/login_service". No field is kept here: each query reads
 * AuthManager or UserCache when it is called, so the answer reflects the latest login or logout.
 */
package com.tellaza.common.router.service.login

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.tuya.TuyaHomeManager
import app.tuya.UserCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.AuthManager
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.network.mqtt.MqttManager

/**
 * The login state behind LoginServiceImplWarp, kept by AuthManager.
 */
@Route(path = "/user/login_service")
class LoginServiceImpl : ILoginService {
    override fun init(context: Context?) {
    }

    override fun login() {
        ARouter.getInstance().build("/user/Login").navigation()
    }

    /**
     * Forgets the account and its IoT-platform login, drops the MQTT connection, and goes back to
     * the login screen.
     */
    override fun logout() {
        AuthManager.clear()
        TuyaHomeManager.logout2()
        MqttManager.getInstance().destroy()
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to a screen of
        // the old account. NEW_TASK also lets navigation start from a context that is not an
        // activity.
        ARouter.getInstance().build("/user/Login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    override fun getToken(): String? = AuthManager.getAuthBean()?.token

    /**
     * A missing AuthBean, a null token and an empty token all mean logged out.
     */
    override fun isLogin(): Boolean = !getToken().isNullOrEmpty()

    override fun isTuYaLogin(): Boolean = UserCache.isLoggedIn()

    override fun getAuthBean(): AuthBean? = AuthManager.getAuthBean()

    override fun getLiveData(): MutableLiveData<AuthBean> = AuthManager.liveData
}
