/*
 * Fills a dialog title panel with a title and an optional tip. Constructor chaining defaults the
 * tip to left alignment and hasLine to false. initView then finds the views in the inflated
 * layout, applies the texts and sets the title's size, colour and weight from the bold flag.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

public class TitleAndTipManager extends ITitleManager {
    private String title;
    private String tip;
    private boolean bold;
    private boolean isOnLeft = true;
    private boolean hasLine = false;
    private View mViewLine;

    private TextView mTvTitle;
    private TextView mTvTip;

    public TitleAndTipManager(Context context, String title, String tip, boolean bold) {
        this(context, title, tip, bold, true);
    }

    public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean isOnLeft) {
        this(context, title, tip, bold, isOnLeft,false);
    }

    public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean isOnLeft,boolean hasLine) {
        super(context, R.layout.uipsecs_layout_family_dialog_title_and_tip);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft = isOnLeft;
        this.hasLine = hasLine;
        initView();
    }

    private void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvTip = mContentView.findViewById(R.id.tv_tip);
        mViewLine = mContentView.findViewById(R.id.view_line);

        // Only hasLine true changes the divider; otherwise the visibility set by the layout
        // stands.
        if(hasLine) {
            mViewLine.setVisibility(View.VISIBLE);
        }

        // An empty or null title or tip leaves whatever text the layout provides.
        if (!TextUtils.isEmpty(this.title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(this.tip)) {
            // Alignment is applied only when the layout's tip view is an AlignTextVIew.
            if(mTvTip instanceof AlignTextVIew) {
                ((AlignTextVIew)mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        }
        // Bold selects 16dip, the title colour and fake bold; otherwise 14dip, the secondary title
        // colour and fake bold explicitly turned off.
        TextPaint paint = mTvTitle.getPaint();
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title));
            paint.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            paint.setFakeBoldText(false);
        }
    }

}
