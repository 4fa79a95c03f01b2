/*
 * Replacement for Android-PickerView's BasePickerView (com.contrarywind:Android-PickerView 4.1.9, not
 * served here). The shell every picker shares: initViews() builds a dimmed full-screen overlay with
 * contentContainer docked at its bottom, show() adds it over the activity's content (sliding the
 * content in), dismiss() removes it. A tap on the dimmed area or Back closes it when the picker is
 * cancelable outside. Subclasses (TimePickerView, OptionsPickerView, the app's TimePeriodPickerView)
 * put their views into contentContainer and read their settings from mPickerOptions.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

    private final Context context;
    protected ViewGroup contentContainer;
    protected PickerOptions mPickerOptions;

    private ViewGroup rootView;
    private Animation inAnim;
    private boolean outSideCancelable = true;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the overlay and its bottom contentContainer. */
    protected void initViews() {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (outSideCancelable) {
                dismiss();
            }
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            return false;
        });
        FrameLayout content = new FrameLayout(context);
        // Clickable so taps on the picker itself never reach the dimmed area's listener.
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView = root;
        contentContainer = content;
    }

    /** Prepares the slide-up animation played by show(). */
    protected void initAnim() {
        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnim.setDuration(250);
    }

    /** Applies the options' cancelable setting to taps outside the picker. */
    public void setDialogOutSideCancelable() {
        if (mPickerOptions != null) {
            outSideCancelable = mPickerOptions.cancelable;
        }
    }

    protected BasePickerView setOutSideCancelable(boolean isCancelable) {
        outSideCancelable = isCancelable;
        return this;
    }

    public View findViewById(int id) {
        return contentContainer == null ? null : contentContainer.findViewById(id);
    }

    public void show() {
        if (showing) {
            return;
        }
        if (rootView == null) {
            initViews();
        }
        ViewGroup parent = activityContent();
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        parent.addView(rootView);
        showing = true;
        rootView.requestFocus();
        if (inAnim != null) {
            contentContainer.startAnimation(inAnim);
        }
    }

    /**
     * Removes the overlay at once, with no slide-out animation, unlike the library, whose dismiss
     * plays an exit animation before removing the view.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private ViewGroup activityContent() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalStateException("A picker needs an Activity context to show over, got " + context);
        }
        return ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    // ---- shared by TimePickerView and OptionsPickerView ----

    /** The title bar: cancel on the left, title in the middle, submit on the right. */
    View createTopBar(View.OnClickListener onSubmit, View.OnClickListener onCancel) {
        PickerOptions o = mPickerOptions;
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(o.bgColorTitle);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        Button cancel = new Button(context);
        cancel.setText(TextUtils.isEmpty(o.textContentCancel) ? libraryString("pickerview_cancel", "Cancel") : o.textContentCancel);
        cancel.setTextColor(o.textColorCancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeSubmitCancel);
        cancel.setBackground(null);
        cancel.setOnClickListener(onCancel);
        RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, cancelLp);

        Button submit = new Button(context);
        submit.setText(TextUtils.isEmpty(o.textContentConfirm) ? libraryString("pickerview_submit", "OK") : o.textContentConfirm);
        submit.setTextColor(o.textColorConfirm);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeSubmitCancel);
        submit.setBackground(null);
        submit.setOnClickListener(onSubmit);
        RelativeLayout.LayoutParams submitLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submit, submitLp);

        TextView title = new TextView(context);
        title.setText(o.textContentTitle == null ? "" : o.textContentTitle);
        title.setTextColor(o.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeTitle);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLp.leftMargin = titleLp.rightMargin = dp(72);
        bar.addView(title, titleLp);
        return bar;
    }

    int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /** The library's own strings live in the app's resource table (res/values/pickerview.xml). */
    private String libraryString(String name, String fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }
}
