/*
 * Fills ScanQRCodeActivity's @Autowired field when ARouter injects into the activity. It copies
 * the boolean extra INTENT_EXTRA_DATA from the launching intent into mIsActivityForResult, and
 * keeps the field's current value when the extra is absent.
 */
package com.tellaza.pet.user.ui.scan

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * It's auto inject with ARouter $$Autowired
 */
open class `ScanQRCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
                SerializationService::class.java
        )
        // The cast throws ClassCastException if inject is given any other type.
        val substitute = target as ScanQRCodeActivity
        substitute.mIsActivityForResult = substitute.intent.getBooleanExtra(
                "INTENT_EXTRA_DATA",
                substitute.mIsActivityForResult
        )
    }
}
