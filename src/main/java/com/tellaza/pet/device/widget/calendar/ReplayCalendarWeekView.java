/*
 * Draws a one-row week strip of day cells: a rounded highlight on the selected day, a light
 * rounded background on days of the current month, the day number, and a dot below it for days
 * with scheme data. Vertical positions come from the view top and mTextBaseLine, because the strip
 * has a single row. mSelectedPaint is shared across draws, and onDrawScheme uses whatever color it
 * was last given.
 */
package com.tellaza.pet.device.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.tellaza.pet.device.R;

public class ReplayCalendarWeekView extends WeekView {

    /**
     * 日历卡内边距，防止背景色填充到上个日历卡的多余部分
     */
    private float mPadding;

    /**
     * 背景圆角半径
     */
    private float mRadius;

    /**
     * Rounds to the nearest pixel: 3 dip at density 2.625 gives 8.375, which casts to 8.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public ReplayCalendarWeekView(Context context) {
        super(context);
        mPadding = dipToPx(context, 1);
        mRadius =  dipToPx(context, 3);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        RectF rect = new RectF(x + mPadding,
                mPadding,
                x + mItemWidth - mPadding,
                mItemHeight - mPadding);
        // Sets no color itself, so the fill keeps mSelectedPaint's last color.
        canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setColor(0xfff3cb35);
        // Spans the full row height minus mPadding at the top and bottom.
        RectF rect = new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding);
        canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        mSchemeTextPaint.setTextSize(dipToPx(getContext(), 10));
        // Selected days use the select text paint, and the dot is added only when hasScheme is
        // true.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    mSelectTextPaint);
            if (hasScheme){
                this.mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.base_secondaryColor));
                canvas.drawCircle(cx,  mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
            }
        } else if (hasScheme) {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);
                RectF rect = new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
            }

            // Days other than today use the current-month paint, including days outside the
            // current month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mCurMonthTextPaint);

            this.mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.base_secondaryColor));
            canvas.drawCircle(cx,  mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
        } else {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);

                RectF rect = new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
            }

            // Plain days get the same paint choice as days with a scheme, just without the dot.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                             mCurMonthTextPaint);
        }
    }

}
