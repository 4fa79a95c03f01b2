/*
 * Boots App under Robolectric and checks what its module inits leave behind: MMKV usable,
 * ARouter's own services found, a Gson in Koin, and, after a second start, the push token stored
 * in MMKV.
 */
package com.tellaza.pet

import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.facade.service.AutowiredService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tellaza.pet.message.push.UmengPushManager
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @After
    fun tearDown() {
        AppHost.reset()
    }

    @Test
    fun startRunsModuleInitsKoinAndRouter() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // CommonModuleInit made MMKV usable and ARouter found its own services.
        MMKV.defaultMMKV().encode("first_launcher_app", false)
        assertNotNull(ARouter.getInstance().navigation(AutowiredService::class.java))
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation() as InterceptorService)
        assertNotNull(KoinContextHandler.get().get<Gson>())

        // After the first launch, MessageModuleInit registers push, which stores its token.
        AppHost.reset()
        // Possible only after the reset above, since Koin would still hold the first start.
        app.onCreate()
        assertNotNull(UmengPushManager.mDeviceToken)
        // The key is the literal string shown, not the value of a constant.
        assertEquals(UmengPushManager.mDeviceToken, MMKV.defaultMMKV().decodeString("MMKVKey.UMENG_TOKEN"))
    }
}
