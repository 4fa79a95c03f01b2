/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties the text when a tap is released over that icon. init takes the right compound drawable
 * from XML, or falls back to a default resource, then sizes it, hides it and registers the view as
 * its own focus listener. Focus changes and text changes both go through setClearIconVisible,
 * which replaces only the right drawable slot and keeps the other three.
 */
package com.tellaza.base.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.tellaza.base.R;

public class DeleteEditText extends EditText implements View.OnFocusChangeListener {

	private static final int DEFAULT_DELETE_IMG = R.mipmap.ic_inputbox_clean;

	private Drawable mClearDrawable;
	private Context mContext;

	public DeleteEditText(Context context) {
		this(context, null);
	}

	public DeleteEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	private void init() {
		// Index 2 of getCompoundDrawables is the right drawable; the order is left, top, right,
		// bottom.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = ContextCompat.getDrawable(mContext, DEFAULT_DELETE_IMG);
		}
		if (mClearDrawable == null) {
			// Reached only if there is no drawableRight in XML and the default resource also
			// yields null.
			throw new NullPointerException("You can add drawableRight attribute in XML");
		}
		// setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
		// zero size and not show.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	/**
	 * Holds the last focus state, so onTextChanged shows the icon only while the field is focused.
	 */
	private boolean hasFoucs;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Reads the current right drawable, so when the icon is hidden its area does not clear
			// the text.
			Drawable drawableRight = getCompoundDrawables()[2];
			if (drawableRight != null) {
				// The hit area lies between the right padding and the outer edge of the drawable:
				// width 500, paddingRight 20 and totalPaddingRight 80 give 420 < x < 480.
				boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
				if (isClean) {
					setText("");
				}
			}
		}
		// The event always goes on to EditText, so cursor placement and the keyboard still work
		// after a clear.
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
