package com.tellaza.common

import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.AuthBean
import com.tencent.mmkv.MMKV

/**
 * Keeps the logged-in account in MMKV and tells observers when it changes.
 */
object AuthManager {
    private const val KEY_AUTH = "auth_bean"

    val liveData = MutableLiveData<AuthBean>()

    fun saveAuthBean(bean: AuthBean) {
        MMKV.defaultMMKV().encode(KEY_AUTH, bean)
        // postValue delivers on the main thread later, so this works from any thread. clear()
        // posts nothing.
        liveData.postValue(bean)
    }

    fun getAuthBean(): AuthBean? = MMKV.defaultMMKV().decodeParcelable(KEY_AUTH, AuthBean::class.java)

    fun clear() {
        MMKV.defaultMMKV().encode(KEY_AUTH, "")
    }
}
