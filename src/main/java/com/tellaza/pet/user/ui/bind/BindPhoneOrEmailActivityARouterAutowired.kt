/*
 * Copies the INTENT_EXTRA_DATA boolean from the target activity's intent into mIsPhone. Without
 * the extra, the field keeps its current value, false unless set earlier. The cast throws for any
 * other target type.
 */
package com.tellaza.pet.user.ui.bind

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindPhoneOrEmailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BindPhoneOrEmailActivity
        substitute.mIsPhone = substitute.intent.getBooleanExtra("INTENT_EXTRA_DATA", substitute.mIsPhone)
    }
}
