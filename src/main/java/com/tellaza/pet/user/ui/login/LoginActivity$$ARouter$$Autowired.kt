/*
 * inject puts the USER_DATA extra, a serialized Kotlin Pair of two strings, into
 * LoginActivity.userData.
 */
package com.tellaza.pet.user.ui.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the "USER_DATA" extra (account and password from registration) into userData.
 */
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    @Suppress("UNCHECKED_CAST")
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginActivity
        // Unlike the other injectors, a missing extra sets userData to null instead of keeping its
        // current value.
        substitute.userData = substitute.intent.getSerializableExtra("USER_DATA") as Pair<String, String>?
    }
}
