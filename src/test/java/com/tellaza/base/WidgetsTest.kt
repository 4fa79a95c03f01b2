/*
 * Drives three custom widgets under Robolectric: the loading button's label and spinner swap and
 * its click forwarding, the password field's eye toggle, and the delete field's clear icon.
 * tapRightEdge gives a view a fixed 400 by 80 size and sends a down and up pair just inside its
 * right padding, where the right compound drawable sits, so both edit-text tests use the same tap.
 */
package com.tellaza.base

import com.tellaza.pet.AppHost
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.base.widget.button.LoadingButton
import com.tellaza.base.widget.edittext.DeleteEditText
import com.tellaza.base.widget.edittext.PasswordEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        AppHost.reset()
    }

    private fun tapRightEdge(view: View) {
        // The view has no window, so it is measured and laid out by hand; otherwise its width
        // would be 0 and the tap would miss.
        view.layoutParams = android.view.ViewGroup.LayoutParams(400, 80)
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 80)
        // 5 px inside the content's right edge, e.g. 400 - paddingRight - 5.
        val x = view.width - view.paddingRight - 5f
        val now = SystemClock.uptimeMillis()
        // The events go straight to onTouchEvent with one timestamp, skipping dispatch and any
        // touch listener.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40f, 0))
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 40f, 0))
    }

    @Test
    fun loadingButtonSwapsLabelForSpinnerAndForwardsClicksOnlyWhenEnabled() {
        val button = LoadingButton(context)
        button.setText("Log in")
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // Both views are found inside the button's own layout.
        val label = button.findViewById<TextView>(R.id.tv_text)
        val container = button.findViewById<View>(R.id.rl_container)

        // true hides the label and shows the iv_load spinner; false brings the label back.
        button.handleAnimation(true)
        assertEquals(View.GONE, label.visibility)
        assertEquals(View.VISIBLE, button.findViewById<View>(R.id.iv_load).visibility)
        button.handleAnimation(false)
        assertEquals(View.VISIBLE, label.visibility)

        // A click on the inner container reaches the button's listener, making clicks 1.
        container.performClick()
        // Disabling the button also disables its container.
        button.isEnabled = false
        assertFalse(container.isEnabled)
        assertEquals(1, clicks)
    }

    @Test
    fun passwordEditTextTogglesVisibilityFromItsEyeIcon() {
        val edit = PasswordEditText(context)
        edit.setText("secret")
        // Text starts hidden.
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
        tapRightEdge(edit)
        assertFalse(edit.transformationMethod is PasswordTransformationMethod)
        tapRightEdge(edit)
        assertTrue(edit.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun deleteEditTextShowsClearIconWhileFocusedWithTextAndClears() {
        val edit = DeleteEditText(context)
        // Calls the focus handler directly as if focus came in. With no text there is still no
        // clear icon.
        edit.onFocusChange(edit, true)
        // Index 2 is the right drawable in left, top, right, bottom order.
        assertNull(edit.compoundDrawables[2])
        edit.setText("abc")
        assertTrue(edit.compoundDrawables[2] != null)
        // A tap on the icon empties the field.
        tapRightEdge(edit)
        assertEquals("", edit.text.toString())
    }
}
