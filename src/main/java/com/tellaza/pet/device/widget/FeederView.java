/*
 * Builds a vertical panel holding a title, remaining weight, remaining percent and a refresh
 * button. Tapping the button calls the registered listener and starts the button's rotation; the
 * caller stops it later with refreshFinish. setData resets text colours and the title margin, then
 * hands the error code to setError, which picks the title text and turns it red for known faults.
 */
package com.tellaza.pet.device.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tellaza.pet.device.R;

public class FeederView extends LinearLayout {
    private Animation mRefreshAnimation;
    private TextView mTitleText;
    private TextView mWeightText;
    private TextView mPercentText;
    private ImageButton mRefreshBtn;
    private OnRefreshClickListener listener;

    public FeederView(Context context) {
        super(context);
        init(null);
    }

    /**
     * attrs is not read; all content comes from the inflated layout, and the panel sets its own
     * wrap-content size, vertical orientation and centred gravity.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.device_view_pet_feeder, this);
        mTitleText = findViewById(R.id.text_title);
        mWeightText = findViewById(R.id.text_remain_weight);
        mPercentText = findViewById(R.id.text_remain_percent);
        mRefreshBtn = findViewById(R.id.btn_refresh);

        mRefreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at an even speed with no easing.
        mRefreshAnimation.setInterpolator(linearInterpolator);
        // Nothing happens, not even the spin, unless a listener is registered.
        mRefreshBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.refresh();
                refresh();
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void refresh() {
        if (mRefreshAnimation != null) {
            mRefreshBtn.startAnimation(mRefreshAnimation);
        }
    }

    /**
     * Handler() binds to the calling thread's looper, so this is meant for the UI thread; the spin
     * stops one second later even if data arrived sooner.
     */
    public void refreshFinish() {
        mRefreshBtn.postInvalidateOnAnimation();
        new Handler().postDelayed(() -> {
            mRefreshBtn.clearAnimation();
        }, 1000);
    }

    /**
     * Colours are put back to primary here because setError's default case does not reset them
     * after an earlier red error.
     */
    public void setData(int marginTop, int errno) {
        mTitleText.setTextColor(getContext().getResources().getColor(R.color.base_content_color_primary));
        mPercentText.setTextColor(getContext().getResources().getColor(R.color.base_content_color_primary));
        mWeightText.setTextColor(getContext().getResources().getColor(R.color.base_content_color_primary));
        // A fresh LayoutParams replaces the title's params each call, so only the top margin is
        // kept.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        mTitleText.setLayoutParams(params);
        setError(errno);
    }

    public void setError(int errno) {
        switch (errno) {
            // Codes 0 and 101 share the shortage message; any code not listed shows the
            // surplus-percent title in its current colour.
            case 0:
            case 101:
                mTitleText.setTextColor(getContext().getResources().getColor(android.R.color.holo_red_dark));
                mTitleText.setText(R.string.device_feeder_plan_food_shortage);
                break;
            case 102://堵住
                mTitleText.setTextColor(getContext().getResources().getColor(android.R.color.holo_red_dark));
                mTitleText.setText(R.string.device_feeder_plan_food_stuck);
                break;
            case 103:
                mTitleText.setTextColor(getContext().getResources().getColor(android.R.color.holo_red_dark));
                mTitleText.setText(R.string.device_feeder_plan_food_grain_failure);
                break;
            default:
                mTitleText.setText(R.string.device_feeder_plan_food_surplus_percent);
                break;
        }
    }

    public FeederView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FeederView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public interface OnRefreshClickListener {
        void refresh();
    }

    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        listener = onRefreshClickListener;
    }
}
