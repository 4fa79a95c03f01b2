/*
 * Checks the login service wrapper against auth records saved through AuthManager, and the
 * same-time checks of feeder and sterilize plan beans. The login test runs save, read and logout
 * in that order and expects no record at its start.
 */
package com.tellaza.common

import com.tellaza.pet.AppHost
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.db.entity.AuthBean
import com.tellaza.common.db.entity.FeederPlanBean
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.common.db.entity.SterilizeItemBean
import com.tellaza.common.db.entity.SterilizeSetBean
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.App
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
        // Saving a filled AuthBean makes the wrapper report a login and expose its token and user
        // id.
        AuthManager.saveAuthBean(AuthBean().apply { token = "t-1"; username = "amy"; userId = "42" })
        assertTrue(LoginServiceImplWarp.isLogin())
        assertEquals("t-1", LoginServiceImplWarp.token)
        assertEquals("42", LoginServiceImplWarp.getAuthBean()!!.userId)

        // After logout there is no login and no stored record.
        LoginServiceImplWarp.logout()
        assertFalse(LoginServiceImplWarp.isLogin())
        assertNull(LoginServiceImplWarp.authBean)
    }

    @Test
    fun plansWithTheSameTimeAreDetectedAsDuplicates() {
        val plan = FeederPlanBean().apply { plans = listOf(FeederPlanItemBean().apply { hour = 8; minute = 30 }) }
        // compareTime is true when the plan list has an item at the same hour and minute; 8:31
        // against 8:30 is false.
        assertTrue(plan.compareTime(FeederPlanItemBean().apply { hour = 8; minute = 30 }))
        assertFalse(plan.compareTime(FeederPlanItemBean().apply { hour = 8; minute = 31 }))
        val sterilize = SterilizeSetBean().apply { plans = listOf(SterilizeItemBean().apply { hour = 20; minute = 0 }) }
        // Sterilize plans follow the same rule, here at 20:00.
        assertTrue(sterilize.compareTime(SterilizeItemBean().apply { hour = 20; minute = 0 }))
    }
}
