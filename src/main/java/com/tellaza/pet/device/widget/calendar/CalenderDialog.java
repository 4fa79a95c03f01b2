/*
 * Shows a month calendar in a dialog, lets the user tap a day that carries scheme data, and passes
 * that day to the caller's listener before closing. The nested Builder gathers options and
 * listeners, the private constructor copies them into fields, and onCreate applies them once the
 * layout exists. A header label follows the visible year and month, and two arrow views page the
 * calendar back and forward. setSchemeDate uses the calendar view that onCreate looks up, so it
 * only works after the dialog has been created.
 */
package com.tellaza.pet.device.widget.calendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.Calendar;
import com.tellaza.pet.device.R;

import java.util.Map;

public class CalenderDialog extends AlertDialog {

    /**
     * Assigned only in onCreate and null before then, which is why setSchemeDate needs a created
     * dialog.
     */
    private CalendarView calendarView;

    private boolean mIsTouchOutside;

    private boolean isCancelable;

    private DialogInterface.OnDismissListener mOnDismissListener;

    private OnCalendarSelectListener mOnCalendarSelectListener;

    private OnMonthChangeListener mOnMonthChangeListener;


    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar day);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_calender);
        // The Builder values are kept in fields and applied here, after the content view is set.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);
        setOnDismissListener(mOnDismissListener);
        TextView tvDate = findViewById(R.id.tv_date);
        calendarView = findViewById(R.id.calendarView);
        // The month is zero-padded to two digits, so month 3 shows as 03 after the year and a
        // hyphen. The month-change handler uses the same format, so the label looks the same after
        // paging.
        tvDate.setText(String.format("%s-%02d", calendarView.getCurYear(),
                calendarView.getCurMonth()));
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Days that are not in the scheme map are reported as intercepted, so only days
                // that carry scheme data can be selected.
                return !calendar.hasScheme();
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only selections flagged as clicks are forwarded and close the dialog. Other
                // selection events leave it open, and with no listener a tap only selects the day.
                if (mOnCalendarSelectListener != null && isClick) {
                    mOnCalendarSelectListener.onCalendarSelect(calendar);
                    dismiss();
                }
            }
        });
        calendarView.setOnMonthChangeListener((year, month) -> {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(1);
            tvDate.setText(String.format("%s-%02d", year, month));
            if (mOnMonthChangeListener != null) {
                mOnMonthChangeListener.onMonthChange(year, month);
            }
        });
        // Runs after the listeners are registered, so any month change it causes still updates the
        // header and notifies the caller.
        calendarView.scrollToCurrent();
        findViewById(R.id.iv_calendar_left).setOnClickListener(v -> calendarView.scrollToPre());
        findViewById(R.id.iv_calendar_right).setOnClickListener(v -> calendarView.scrollToNext());
    }

    /**
     * Hands the map straight to the calendar view, so it has to wait until onCreate has assigned
     * calendarView.
     */
    public void setSchemeDate(Map<String, Calendar> map) {
        calendarView.setSchemeDate(map);
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private CalenderDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        this.mIsTouchOutside = builder.isTouchOutside;
        this.isCancelable = builder.isCancelable;
        this.mOnDismissListener = builder.mOnDismissListener;
        this.mOnCalendarSelectListener = builder.mOnCalendarSelectListener;
        this.mOnMonthChangeListener = builder.mOnMonthChangeListener;
    }

    public static class Builder {
        protected Context mContext;

        /**
         * Both flags default to true, so a dialog built without setting them closes on an outside
         * touch and on back.
         */
        boolean isTouchOutside = true;

        boolean isCancelable = true;

        DialogInterface.OnDismissListener mOnDismissListener;

        OnCalendarSelectListener mOnCalendarSelectListener;

        OnMonthChangeListener mOnMonthChangeListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Each call creates a new dialog from the Builder's current values.
         */
        public CalenderDialog build() {
            return new CalenderDialog(this);
        }

        public Builder setCalendarSelectListener(OnCalendarSelectListener onCalendarSelectListener) {
            mOnCalendarSelectListener = onCalendarSelectListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isTouchOutside) {
            this.isTouchOutside = isTouchOutside;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnMonthChangeListener(OnMonthChangeListener listener) {
            this.mOnMonthChangeListener = listener;
            return this;
        }
    }


}
