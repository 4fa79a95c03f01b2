/*
 * Inflates a row layout into this LinearLayout and fills its left text, right text and left icon
 * from XML attributes. After that, only the right text can be read or changed, through
 * getRightText and setRightText.
 */
package com.tellaza.base.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.base.R;

/**
 * A settings row: an optional icon and a title on the left (from the layout's attributes), a value
 * text and an arrow on the right.
 */
public class CombinationButton extends LinearLayout {
    private final TextView mTvRightText;

    public CombinationButton(Context context) {
        this(context, null);
    }

    public CombinationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, the row's views are attached to this layout, so the findViewById
        // calls below work only after this line.
        LayoutInflater.from(context).inflate(R.layout.base_view_combination_button, this);
        mTvRightText = findViewById(R.id.tv_right_text);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CombinationButton);
        ((TextView) findViewById(R.id.tv_left_text)).setText(array.getString(R.styleable.CombinationButton_left_text));
        mTvRightText.setText(array.getString(R.styleable.CombinationButton_right_text));
        // Without a left_img attribute the default 0 comes back, and the icon view is hidden
        // instead of being left empty.
        int leftImg = array.getResourceId(R.styleable.CombinationButton_left_img, 0);
        // Recycled after the last read, because the array must not be read once it has been
        // recycled.
        array.recycle();
        ImageView leftImage = findViewById(R.id.iv_left_img);
        if (leftImg != 0) {
            leftImage.setImageResource(leftImg);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public String getRightText() {
        return mTvRightText.getText().toString();
    }

    public void setRightText(String text) {
        mTvRightText.setText(text);
    }
}
