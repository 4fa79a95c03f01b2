/*
 * Draws month-grid day cells with a light rounded background, a rounded selection highlight, the
 * day number and a scheme dot. It also asks onCalendarIntercept whether each day is blocked. A
 * blocked day in the displayed month gets the same text paint as days from adjacent months, so
 * only selectable days look like current-month days. The paints are shared with the base class,
 * and mSelectedPaint is recolored before every fill.
 */
package com.tellaza.pet.device.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.tellaza.pet.device.R;

public class ReplayCalendarMonthView extends MonthView {
    /**
     * 背景圆角半径
     */
    private int mRadius;

    /**
     * 日历卡内边距，防止背景色填充到上个日历卡的多余部分
     */
    private int mPadding = dipToPx(getContext(), 1);

    /**
     * 标记文字大小
     */
    private int mSchemeTextSize;

    /**
     * Set in the constructor to 7 dip converted to pixels.
     */
    private float mRadio;

    /**
     * Rounds to the nearest pixel: 3 dip at density 2 gives 6.5, which casts to 6.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public ReplayCalendarMonthView(Context context ) {
        super(context);
        mRadius = dipToPx(context, 3);
        mSchemeTextSize = dipToPx(getContext(), 10);
        mRadio = dipToPx(getContext(), 7);
        mSchemeTextPaint.setColor(0xff434053);
        mSchemeTextPaint.setTextSize(mSchemeTextSize);
        mSchemeTextPaint.setAntiAlias(true);
        mSchemeTextPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = mItemWidth / 2;
        if (calendar.isCurrentMonth()) {
            this.mSelectedPaint.setColor(0xfff6f8fa);
            // Only days of the displayed month get the background, inset by mPadding on every
            // side.
            RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
            canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
        }
        mSchemeTextPaint.setTextSize(mSchemeTextSize);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        this.mSelectedPaint.setColor(0xfff3cb35);
        this.mSelectedPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
        canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
        // Returns false, while FeederCalendarMonthView returns true; for a selected day,
        // onDrawText paints the same highlight again.
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = y;
        float baseline = mTextBaseLine + top;
        int centerCx = cx;
        // 普通日期的可选和不可选
        boolean availability = !onCalendarIntercept(calendar);
        if (isSelected) {
            // 选中的日期背景
            this.mSelectedPaint.setColor(0xfff3cb35);
            RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
            canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);

            // 日期
            canvas.drawText(String.valueOf(calendar.getDay()), centerCx, baseline, mCurMonthTextPaint);
            // 事件标记
            if (calendar.getScheme() != null && !calendar.getScheme().isEmpty()) {
                this.mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.base_secondaryColor));
                canvas.drawCircle(cx, top + mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
            }
        } else if (hasScheme) {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);
                mSelectedPaint.setTextSize(mSchemeTextSize);
                RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
            }
            // Today keeps its own paint. Any other day gets the current-month paint only if it is
            // in the displayed month and not blocked, so a blocked current-month day is drawn like
            // an adjacent-month day.
            canvas.drawText(String.valueOf(calendar.getDay()), centerCx, baseline,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && availability ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // 事件标记
            this.mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.base_secondaryColor));

            // The dot is drawn for every day that reaches this branch, 6 dp below the baseline
            // with a 2 dp radius.
            canvas.drawCircle(cx, top + mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
        } else {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);
                RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), centerCx, baseline,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && availability ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }
    }
}
