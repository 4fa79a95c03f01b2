package com.tellaza.pet.device.ui.album

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the "DEVICE_UID" extra into deviceId; without it deviceId stays empty and the whole album
 * is shown.
 */
class `AlbumActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AlbumActivity
        substitute.deviceId = substitute.intent.extras?.getString("DEVICE_UID", substitute.deviceId) ?: substitute.deviceId
    }
}
