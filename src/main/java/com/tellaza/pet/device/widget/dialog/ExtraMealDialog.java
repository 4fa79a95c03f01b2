/*
 * Lets the user pick a delay and a portion count for an extra meal, then passes both to a confirm
 * listener. The portion comes from taps in a FeedAmountRecyclerView and the delay from a secondary
 * list dialog. Both values are kept in fields that start at 0 and 1, which matches the first list
 * item being selected on creation. Cancel only dismisses; confirm reports the values and then
 * dismisses.
 */
package com.tellaza.pet.device.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tellaza.pet.device.R;
import com.tellaza.pet.device.widget.FeedAmountRecyclerView;

/**
 * 快速加餐
 */
public class ExtraMealDialog extends AlertDialog {

    /**
     * This is the delay passed to the listener: the picked item's index times five, so index 0
     * gives 0.
     */
    private int mTime = 0;
    /**
     * Portion count, which is one more than the selected position in the amount list.
     */
    private int mPinker = 1;
    private IConfirmClickListener mConfirmClickListener;
    private boolean isShowFeeder = true;
    private TextView mTimeText;
    private TextView mFeedAmountText;
    private FeedAmountRecyclerView mFeedAmountRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_feeder_extra_meal);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mTimeText = findViewById(R.id.tv_food_time);
        mFeedAmountText = findViewById(R.id.text_feed_amount);
        mFeedAmountRecyclerView = findViewById(R.id.recycler_feed_amount);
        mFeedAmountRecyclerView.setInitData(20, 0.01f);
        mFeedAmountRecyclerView.setSelectorPosition(0);

        // Positions are zero-based, so tapping the third item (position 2) stores 3 and shows it
        // through the unit_packer string.
        mFeedAmountRecyclerView.setOnItemClickListener((position, amount) -> {
            mPinker = position + 1;
            mFeedAmountText.setText(StringUtils.getString(R.string.unit_packer, String.valueOf(mPinker)));
        });

        // The picker is built on the top activity rather than on this dialog's context. Its labels
        // come from the same string array that the click handler reads again.
        mTimeText.setOnClickListener(v -> new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setItems(StringUtils.getStringArray(R.array.device_feeder_extra_meal), (dialog, which) -> {
                    mTimeText.setText(StringUtils.getStringArray(R.array.device_feeder_extra_meal)[which]);
                    // Each step down the list adds five, so choosing item 3 gives mTime = 15.
                    mTime = which * 5;
                }).show());

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The listener gets the delay first and the portion count second. With no listener,
            // confirm only closes the dialog.
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClicked(mTime, mPinker);
            }
            dismiss();
        });
    }

    private ExtraMealDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        this.mConfirmClickListener = builder.mConfirmClickListener;
        this.isShowFeeder = builder.isShowFeeder;
    }


    public static class Builder {
        protected Context mContext;
        IConfirmClickListener mConfirmClickListener;
        protected boolean isShowFeeder = true;
        int selectedTime = 0;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public ExtraMealDialog build() {
            return new ExtraMealDialog(this);
        }

        public Builder isShowFeeder(boolean showFeeder) {
            isShowFeeder = showFeeder;
            return this;
        }
        public Builder setConfirmListener(IConfirmClickListener confirmClickListener) {
            mConfirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setSelectedTime(int time) {
            selectedTime = time;
            return this;
        }
    }

    public interface IConfirmClickListener {
        void onClicked(int date, int amount);
    }
}
