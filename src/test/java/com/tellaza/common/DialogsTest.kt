/*
 * Drives the common dialogs, the time-period picker and the pet info view inside a Robolectric
 * activity, clicking their views and checking what their builders' callbacks receive. Each test
 * builds its widget on the activity made for the test instance, shows it, acts on views found by
 * id, and asserts on local variables that the callbacks write. Work the widgets post to the main
 * looper is drained through idle() before asserting. AppHost is reset after every test so app-wide
 * state does not carry into the next one.
 */
package com.tellaza.common

import com.tellaza.pet.AppHost
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ApiServer
import com.contrarywind.view.WheelView
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.widget.PetInfoView
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.common.widget.dialog.DownloadApkDialog
import com.tellaza.common.widget.dialog.EditDialog
import com.tellaza.common.widget.dialog.MultiChoiceDialog
import com.tellaza.common.widget.dialog.OptionDialog
import com.tellaza.common.widget.picker.TimePeriodPickerView
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Built and taken through setup(), so it is created, started and resumed. JUnit makes a new
     * test instance per test, so each test gets its own activity to host its dialogs and the
     * picker.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        AppHost.reset()
    }

    /**
     * Runs every task already queued on the paused main looper. It is used where a dismiss or a
     * callback is posted rather than run inline.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun confirmDialogShowsItsTextsAndReportsConfirm() {
        var confirmed = false
        // The cancel action is passed as null, so only the confirm callback is observed. Clicking
        // tv_confirm must run it inline, since no idle() comes before the assertion.
        val dialog = ConfirmDialog.Builder(activity).setTitleStr("Unbind").setContentStr("Unbind this feeder?")
            .setConfirmStr("Yes") { confirmed = true }.setCancel("No", null).build()
        dialog.show()
        assertEquals("Unbind this feeder?", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(confirmed)
    }

    @Test
    fun editDialogEnablesConfirmOnlyWithTextAndReturnsIt() {
        var picked = ""
        var cancelled = 0
        // The content starts empty, which is why the confirm view is disabled until text is typed.
        val dialog = EditDialog.Builder(activity).setTitleStr("Name").setContentStr("")
            .setConfirmStr("Save") { picked = it.editString; it.dismiss() }.setCancel("Cancel") { cancelled++; it.dismiss() }.build()
        dialog.show()
        val confirm = dialog.findViewById<View>(R.id.tv_confirm)
        assertFalse(confirm.isEnabled)
        // Leading and trailing spaces are typed on purpose: the value read through editString must
        // come back trimmed to Rex.
        dialog.findViewById<EditText>(R.id.edit_content).setText("  Rex ")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // Both callbacks dismiss the dialog themselves. idle() drains whatever the click posted
        // before picked is read.
        idle()
        assertEquals("Rex", picked)
        // A confirm that dismisses is no cancel; the back key is.
        assertEquals(0, cancelled)
        // The same dialog is shown again after its dismiss, so the back press acts on a showing
        // dialog and runs the cancel callback once, taking cancelled from 0 to 1.
        dialog.show()
        dialog.onBackPressed()
        idle()
        assertEquals(1, cancelled)
    }

    @Test
    fun optionDialogShowsOnlyItsItemsAndReportsThePickedOne() {
        var picked = 0
        // Only items 1 and 2 get a label and a callback, so the third row must be hidden.
        val dialog = OptionDialog.Builder(activity).setItemStr1("Camera") { picked = 1 }.setItemStr2("Album") { picked = 2 }.build()
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_item3).visibility)
        dialog.findViewById<View>(R.id.tv_item2).performClick()
        assertEquals(2, picked)
    }

    @Test
    fun multiChoiceDialogTogglesRowsAndReturnsTheChecks() {
        var result: BooleanArray? = null
        // The initial checks and the labels are parallel: row 0 starts checked, and rows 1 and 2
        // start unchecked.
        val dialog = MultiChoiceDialog.Builder(activity).setCheckData(booleanArrayOf(true, false, false))
            .setData(listOf("Mon", "Tue", "Wed")) { result = it }.build()
        dialog.show()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler)
        // Nothing lays out the RecyclerView in a test, so it is measured and laid out by hand.
        // Without this no view holder exists and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 600, 600)
        // Clicking row 1 flips its check, so confirm reports true, true, false: row 0 keeps its
        // preset check and row 2 stays off.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout_item).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertArrayEquals(booleanArrayOf(true, true, false), result)
    }

    @Test
    fun downloadApkDialogDownloadsAndReportsCompletion() {
        // Port 0 lets the server take any free port, and baseUrl() carries that port into the
        // download URL.
        val server = ApiServer().apply { start(0) }
        var completed = false
        DownloadApkDialog.Builder(activity).setTitleStr("Update").setContentStr("1.1")
            .setDownloadUrl(server.baseUrl() + "page/download")
            .setDownloadListener(object : DownloadApkDialog.OnDownloadListener {
                override fun onFailed() {}
                override fun onComplete() { completed = true }
            }).build().show()
        // The download completes asynchronously, so the test polls until onComplete sets the flag.
        // onFailed is left empty, so a failed download shows up only as waitFor timing out.
        waitFor { completed }
        server.stop()
    }

    @Test
    fun timePeriodPickerReturnsThePickedPeriodWithItsButtonTexts() {
        var picked = listOf<Int>()
        val picker = TimePeriodPickerView.Builder(activity).setConfirmAndCancelStr("Done", "Back")
            .setCurrentItems(8, 30, 9, 0).setSelectorListener { a, b, c, d -> picked = listOf(a, b, c, d) }.build()
        picker.show()
        // The first picker's views are reached through the activity, because it is shown inside
        // the activity's own view tree.
        assertEquals("Done", activity.findViewById<TextView>(R.id.btnSubmit).text.toString())
        // Moving only the end-hour wheel from 9 to 10 must change only the third reported value:
        // 8, 30, 9, 0 becomes 8, 30, 10, 0.
        activity.findViewById<WheelView>(R.id.end_hour).currentItem = 10
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(listOf(8, 30, 10, 0), picked)
        // Without preset times the picker opens on 00:00 to 00:00.
        val plain = TimePeriodPickerView.Builder(activity).setSelectorListener { a, b, c, d -> picked = listOf(a, b, c, d) }.build()
        plain.show()
        plain.findViewById(R.id.btnSubmit).performClick()
        assertEquals(listOf(0, 0, 0, 0), picked)
    }

    @Test
    fun petInfoViewBindsAPet() {
        val pet = PetInfoBean().apply {
            name = "Tom"; sex = 0; breedName = "Ragdoll"; weight = "4.5"
            // The birthday is set relative to today, two years and three months back, so the
            // expected age text holds on any run date.
            val born = Calendar.getInstance().apply { add(Calendar.YEAR, -2); add(Calendar.MONTH, -3) }
            // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the default locale is.
            birthday = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.time)
        }
        val view = PetInfoView(activity).setShow(true, true, true, true, false, false, false)
        view.setData(pet)
        assertEquals("Tom", view.findViewById<TextView>(R.id.tv_pet_name).text.toString())
        assertEquals("Ragdoll", view.findViewById<TextView>(R.id.tv_pet_breed).text.toString())
        // The stored weight 4.5 is shown with a kg unit appended.
        assertEquals("4.5 kg", view.findViewById<TextView>(R.id.tv_pet_weight).text.toString())
        assertEquals("2 years 3 months", view.findViewById<TextView>(R.id.tv_pet_age).text.toString())
    }
}
