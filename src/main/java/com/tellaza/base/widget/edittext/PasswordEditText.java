/*
 * Shows the password either masked or plain and keeps the right compound drawable in step with
 * that state. The constructor loads both icons and starts masked. A touch released over the right
 * drawable's area flips the state through setPasswordVisible.
 */
package com.tellaza.base.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.tellaza.base.R;

/**
 * Password field with an eye icon on the right; tapping the icon shows or hides the password.
 */
public class PasswordEditText extends EditText {

	private Drawable mShowDrawable;
	private Drawable mHideDrawable;
	private boolean mShowPassword;

	public PasswordEditText(Context context) {
		this(context, null);
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		// Passing editTextStyle instead of 0 keeps the platform's normal EditText look.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mShowDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_password_show);
		mHideDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_password_hide);
		// setCompoundDrawables draws the icons at these bounds; without them the bounds are empty
		// and the icons do not show.
		mShowDrawable.setBounds(0, 0, mShowDrawable.getIntrinsicWidth(), mShowDrawable.getIntrinsicHeight());
		mHideDrawable.setBounds(0, 0, mHideDrawable.getIntrinsicWidth(), mHideDrawable.getIntrinsicHeight());
		setPasswordVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon area lies between the width minus the total right padding and the width minus
		// the plain right padding. For example, with width 300, padding 10 and total 42, a release
		// at x between 258 and 290 toggles.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > (getWidth() - getTotalPaddingRight())
				&& event.getX() < (getWidth() - getPaddingRight())) {
			setPasswordVisible(!mShowPassword);
		}
		return super.onTouchEvent(event);
	}

	private void setPasswordVisible(boolean visible) {
		mShowPassword = visible;
		setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? mShowDrawable : mHideDrawable, getCompoundDrawables()[3]);
		// Moves the cursor to the end of the text after the transformation changes.
		setSelection(getText().length());
	}
}
