/*
 * Opens the SD card screen for the rig's device and follows one card through reading its sizes,
 * setting its record mode and formatting it. Sizes are compared as text through mb, so mb(30436)
 * is "30436 MB". Formatting counts as done when the remaining size reaches the total. The loading
 * indicator must be up right after confirm and gone by then.
 */
package com.tellaza.pet.device

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.base.utils.ProgressUtil2
import com.tellaza.base.widget.button.CombinationButton
import com.tellaza.pet.device.feeder.FeederRig
import com.tellaza.pet.device.ui.hurlfood.set.tfcard.HurlFoodTFCardSettingActivity
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The SD card (/device/HurlFoodTFCardSettings). */
@RunWith(RobolectricTestRunner::class)
class HurlFoodTFCardSettingActivityTest {
    private val host = FeederRig(uid = "HF-1", devType = 1005)

    @Before
    fun setUp() {
        host.start()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun theCardShowsItsSizesSetsItsRecordModeAndFormatsUntilItIsBack() {
        ARouter.getInstance().build("/device/HurlFoodTFCardSettings").withSerializable("DEVICE_DATA", host.device()).navigation()
        val screen = openStarted(HurlFoodTFCardSettingActivity::class.java)
        fun row(id: Int) = screen.findViewById<CombinationButton>(id)
        fun mb(size: Int) = "$size MB"
        // The card first reads 30436 MB in total and 21504 MB remaining. The format row shows
        // nothing before any format.
        waitFor { row(R.id.btn_total).rightText == mb(30436) }
        assertEquals(mb(21504), row(R.id.btn_remaining).rightText)
        assertEquals("", row(R.id.btn_sd_format).rightText)

        row(R.id.btn_record_mode).performClick()
        // Item 1 of the record-mode list reads "Event recording".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor { row(R.id.btn_record_mode).rightText == "Event recording" }

        row(R.id.btn_sd_format).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // The loading indicator is checked straight after confirm, before any await, so it must go
        // up as soon as confirm is pressed.
        assertTrue(ProgressUtil2.isShowLoading)
        waitFor { row(R.id.btn_remaining).rightText == mb(30436) }
        assertEquals(mb(30436), row(R.id.btn_total).rightText)
        assertFalse(ProgressUtil2.isShowLoading)
    }
}
