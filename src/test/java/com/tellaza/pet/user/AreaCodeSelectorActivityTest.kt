/*
 * Checks the calling-code picker. It loads eighteen entries, filters them by country name or by
 * code as text is typed, and returns the tapped entry as a serializable result before finishing.
 * The backend is started for the test and AppHost is reset afterwards, as in the other screen
 * tests.
 */
package com.tellaza.pet.user

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellaza.pet.AppHost
import com.tellaza.pet.user.model.AreaCodeBean
import com.tellaza.pet.user.ui.are.AreaCodeSelectorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picking a country calling code (/user/AreaCodeSelector). */
@RunWith(RobolectricTestRunner::class)
class AreaCodeSelectorActivityTest {
    private val backend = UserBackend()

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        AppHost.reset()
    }

    /**
     * Measures and lays out the list at 1080 by 10000 pixels so the rows become children, then
     * returns each row's label text rather than its view.
     */
    private fun RecyclerView.rows(): List<String> {
        measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 1080, 10_000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.text_are).text.toString() }
    }

    @Test
    fun listsSearchesAndReturnsThePickedCode() {
        val screen = Robolectric.buildActivity(AreaCodeSelectorActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.adapter!!.itemCount == 18 }
        val search = screen.findViewById<EditText>(R.id.edit_search)

        // A lowercase fragment of a name matches United Kingdom, so the name search ignores case.
        search.setText("king")
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("United Kingdom +44"), list.rows())
        search.setText("")
        waitFor { list.adapter!!.itemCount == 18 }
        // A code query finds the two countries sharing +1, listed Canada first and then United
        // States.
        search.setText("+1")
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Canada +1", "United States +1"), list.rows())

        // After the +1 filter, child 1 is United States, so the result must carry that name and
        // code.
        list.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("RESULT_DATA") as AreaCodeBean
        assertEquals(listOf("United States", "+1"), listOf(picked.name, picked.code))
        assertTrue(screen.isFinishing)
    }
}
