/*
 * Shows a dialog with two hour and minute wheel pairs, so the user can pick a start time and an
 * end time. The Builder collects the context, the listener, the button texts and four starting
 * positions, and build() hands them to the private constructor. The constructor fills
 * mPickerOptions, then calls initView, which inflates the layout, styles the top bar and creates a
 * WheelTimePeriod over the wheel row. When either button is pressed, onClick either forwards the
 * four selected positions to the listener (submit) or calls the options' cancel listener (cancel),
 * then dismisses the dialog.
 */
package com.tellaza.common.widget.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.BasePickerView;
import com.tellaza.common.R;

/**
 * 时间选择自定义类，主要是包含两个时间选择其
 */
public class TimePeriodPickerView extends BasePickerView implements View.OnClickListener{
    /**
     * Both buttons share one onClick handler, so these tags tell them apart; onClick compares them
     * with equals.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    /**
     * The builder is kept so that initView, which runs inside the constructor, can read the
     * starting positions from builder.items.
     */
    private final Builder builder;

    private WheelTimePeriod wheelTimePeriod;

    /**
     * May be null when setSelectorListener was never called; returnData checks for this before
     * calling it.
     */
    private final OnSelectorListener mOnSelectorListener;

    //界面的初始化
    private void initView(Context context) {
        // Base-class setup runs before the inflate below, which adds the layout into
        // contentContainer from BasePickerView.
        setDialogOutSideCancelable();
        initViews();
        //初始化布局的动画
        initAnim();
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        //为contentContainer添加布局,包含了两个选择器的界面
        mLayoutInflater.inflate(R.layout.common_pickerview_time_period, contentContainer);
        // These lookups find views in the layout that was just inflated into contentContainer.
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        RelativeLayout rvTopBar = (RelativeLayout) findViewById(R.id.rv_topbar);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // TextUtils.isEmpty is true for both null and "", so a missing or empty custom text falls
        // back to the string resource.
        btnSubmit.setText(TextUtils.isEmpty(mPickerOptions.textContentConfirm) ? context.getResources().getString(R.string.pickerview_submit) : mPickerOptions.textContentConfirm);
        btnCancel.setText(TextUtils.isEmpty(mPickerOptions.textContentCancel) ? context.getResources().getString(R.string.pickerview_cancel) : mPickerOptions.textContentCancel);
        tvTitle.setText(TextUtils.isEmpty(mPickerOptions.textContentTitle) ? "" : mPickerOptions.textContentTitle);
        // Button text colour and top bar background are fixed here, whatever mPickerOptions holds.
        btnSubmit.setTextColor(context.getResources().getColor(android.R.color.white));
        btnCancel.setTextColor(context.getResources().getColor(android.R.color.white));
        tvTitle.setTextColor(mPickerOptions.textColorTitle);
        rvTopBar.setBackgroundResource(R.color.base_secondaryColor);

        // The constructor sets no sizes, so these come from the PickerOptions defaults.
        btnSubmit.setTextSize(mPickerOptions.textSizeSubmitCancel);
        btnCancel.setTextSize(mPickerOptions.textSizeSubmitCancel);
        tvTitle.setTextSize(mPickerOptions.textSizeTitle);
        //设置两个选择器
        LinearLayout timepickerView = (LinearLayout) findViewById(R.id.timepicker);
        timepickerView.setBackgroundColor(mPickerOptions.bgColorWheel);

        // WheelTimePeriod finds the four wheels inside timepickerView and fills them with 24 hours
        // and 60 minutes.
        wheelTimePeriod = new WheelTimePeriod(timepickerView);
        // Without setCurrentItems the four values are 0. Values outside a wheel's range fall back
        // to index 0 in setCurrent.
        wheelTimePeriod.setCurrent(builder.items[0], builder.items[1], builder.items[2], builder.items[3]);

        //设置外部可点击
        setOutSideCancelable(true);
    }

    // 返回选择器的输出数据
    private void returnData() {
        // These are wheel positions, not text. The lists start at 00 and go up by one, so a
        // position is also the clock value: position 7 on the hour wheel shows "07".
        int[] startNums = wheelTimePeriod.getCurrentItems();
        // With no listener, submit only dismisses the dialog.
        if (mOnSelectorListener != null) {
            mOnSelectorListener.selector(startNums[0], startNums[1], startNums[2], startNums[3]);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view wired to this listener needs a String tag, because a null tag throws at equals.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_SUBMIT)) {
            returnData();
        } else if (tag.equals(TAG_CANCEL)) {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
        }
        // Runs for both buttons, after the listener or cancel callback has returned.
        dismiss();
    }

    //选择器输出的接口类
    public interface OnSelectorListener{
        /**
         * Hours are 0 to 23 and minutes 0 to 59. No check is made that the end comes after the
         * start.
         */
        void selector(int startHour, int startMin, int endHour, int endMin);
    }
    //建构者模式构造自身
    private TimePeriodPickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.mOnSelectorListener = builder.listener;
        // mPickerOptions must be set before initView runs, because initView reads its texts,
        // colours and sizes.
        this.mPickerOptions = new PickerOptions(1);
        this.mPickerOptions.layoutRes = R.layout.common_pickerview_time_period;
        this.mPickerOptions.textContentConfirm = builder.confirmStr;
        this.mPickerOptions.textContentCancel = builder.cancelStr;
        initView(builder.context);
    }
    //构造者模式
    public static class Builder {
        private final Context context;
        private OnSelectorListener listener;
        private String confirmStr;
        private String cancelStr;
        /**
         * Defaults to four zeros, so without setCurrentItems both times start at 00:00.
         */
        private int[] items = new int[4];

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public TimePeriodPickerView build() {
            return new TimePeriodPickerView(this);
        }
        //选择按钮“ok””和“取消”标题设置
        public Builder setConfirmAndCancelStr(String confirmStr, String cancelStr) {
            this.confirmStr = confirmStr;
            this.cancelStr = cancelStr;
            return this;
        }
        //设置当前的初始的选择时间
        public Builder setCurrentItems(int startHour, int startMin, int endHour, int endMin) {
            // No range check is made here. An out-of-range value becomes 0 later in
            // WheelTimePeriod.setCurrent; for example, startHour 25 selects 00.
            this.items = new int[] {startHour, startMin, endHour, endMin};
            return this;
        }
        //设置选择器触发的监听
        public Builder setSelectorListener(OnSelectorListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
