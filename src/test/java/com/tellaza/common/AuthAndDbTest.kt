package com.tellaza.common

import com.tellaza.pet.AppHost
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.db.entity.DeviceSetBean
import com.tellaza.common.db.entity.FeederAllHistoryBean
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.FeederPlanForDayBean
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.SterilizeItemBean
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.App
import com.tellaza.pet.data.greendao.gen.FeederPlanBeanDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthAndDbTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun tearDown() {
        AppHost.reset()
    }

    @Test
    fun loginServiceSavesReadsAndLogsOut() {
        assertFalse(LoginServiceImplWarp.isLogin())
        AuthManager.saveAuthBean(AuthBean().apply { token = "t-1"; username = "amy"; userId = "42" })
        assertTrue(LoginServiceImplWarp.isLogin())
        assertEquals("t-1", LoginServiceImplWarp.token)
        assertEquals("42", LoginServiceImplWarp.getAuthBean()!!.userId)

        LoginServiceImplWarp.logout()
        assertFalse(LoginServiceImplWarp.isLogin())
        assertNull(LoginServiceImplWarp.authBean)
    }

    @Test
    fun everyTableRoundTripsOnRealSqlite() {
        val session = AppDbHelper().daoSession
        session.petInfoBeanDao.insert(PetInfoBean().apply { pid = "P1"; name = "Tom" })
        session.petBreedBeanDao.insert(PetBreedBean().apply { name = "Ragdoll" })
        session.deviceSetBeanDao.insert(DeviceSetBean().apply { uid = "D1"; jsonStr = "{}" })
        val meal = FeederPlanItemBean().apply { hour = 8; minute = 30 }
        session.feederPlanBeanDao.insertOrReplace(FeederPlanBean().apply { uid = "D1"; plans = listOf(meal) })
        session.feederPlanForDayBeanDao.insertOrReplace(FeederPlanForDayBean().apply { uid = "D1"; plans = listOf(meal) })
        session.feederAllHistoryBeanDao.insertOrReplace(FeederAllHistoryBean().apply { uid = "D1"; list = listOf() })
        session.sterilizeSetBeanDao.insertOrReplace(SterilizeSetBean().apply { uid = "D1"; plans = listOf(SterilizeItemBean()) })

        val fresh = AppDbHelper().daoSession
        assertEquals("Tom", fresh.petInfoBeanDao.loadAll().single().name)
        assertEquals("Ragdoll", fresh.petBreedBeanDao.loadAll().single().name)
        assertEquals("{}", fresh.deviceSetBeanDao.loadAll().single().jsonStr)
        val plan = fresh.feederPlanBeanDao.queryBuilder().where(FeederPlanBeanDao.Properties.Uid.eq("D1")).unique()
        assertEquals(30, plan.plans.single().minute)
        assertEquals(1, fresh.feederPlanForDayBeanDao.loadAll().single().plans.size)
        assertEquals(0, fresh.feederAllHistoryBeanDao.loadAll().single().list.size)
        assertEquals(1, fresh.sterilizeSetBeanDao.loadAll().single().plans.size)
    }

    @Test
    fun plansWithTheSameTimeAreDetectedAsDuplicates() {
        val plan = FeederPlanBean().apply { plans = listOf(FeederPlanItemBean().apply { hour = 8; minute = 30 }) }
        assertTrue(plan.compareTime(FeederPlanItemBean().apply { hour = 8; minute = 30 }))
        assertFalse(plan.compareTime(FeederPlanItemBean().apply { hour = 8; minute = 31 }))
        val sterilize = SterilizeSetBean().apply { plans = listOf(SterilizeItemBean().apply { hour = 20; minute = 0 }) }
        assertTrue(sterilize.compareTime(SterilizeItemBean().apply { hour = 20; minute = 0 }))
    }
}
