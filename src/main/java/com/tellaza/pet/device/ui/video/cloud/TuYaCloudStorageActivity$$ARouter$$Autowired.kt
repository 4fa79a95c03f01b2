/*
 * Copies launch extras from a TuYaCloudStorageActivity's Intent into its fields, so it must run
 * after that Intent is set.
 */
package com.tellaza.pet.device.ui.video.cloud

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean

/**
 * ARouter 参数注入类，从 Intent 中读取参数并注入到加了 Autowired 注解的成员变量中。
 */
public class `TuYaCloudStorageActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if the target is any other type.
    val substitute = target as TuYaCloudStorageActivity
    (substitute.getIntent().getSerializableExtra("DEVICE_DATA") as DeviceInfoBean?)?.let {
      substitute.mDeviceInfoBean = it
    }
    (substitute.getIntent().getSerializableExtra("PET_INFO_DATA") as PetInfoBean?)?.let {
      substitute.mPetInfoBean = it
    }
    // The current p2pType serves as the default, so an absent extra leaves it unchanged.
    substitute.p2pType = substitute.getIntent().getIntExtra("INTENT_EXTRA_DATA", substitute.p2pType)
  }
}
