/*
 * Draws each day cell of a month grid: a light rounded background on days of the displayed month,
 * a rounded highlight on the selected day, the day number, and a small dot under the number for
 * days with scheme data. Every draw hook reuses the base class paints. mSelectedPaint is recolored
 * before each fill, because its color carries over from one cell to the next. Cell rectangles are
 * inset by mPadding on every side so the backgrounds of neighboring cells do not touch.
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

public class FeederCalendarMonthView extends MonthView {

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
     * Converts dip to pixels and rounds to the nearest pixel: 3 dip at density 2.625 gives 7.875 +
     * 0.5 = 8.375, which casts to 8.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * mPadding is already set by its field initializer, which runs right after super(context) and
     * before this body.
     */
    public FeederCalendarMonthView(Context context ) {
        super(context);
        mRadius = dipToPx(context, 3);
        mSchemeTextSize = dipToPx(getContext(), 10);
        mSchemeTextPaint.setColor(0xff434053);
        mSchemeTextPaint.setTextSize(mSchemeTextSize);
        mSchemeTextPaint.setAntiAlias(true);
        mSchemeTextPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = mItemWidth / 2;
        // Only days that belong to the displayed month get the background; days spilling in from
        // adjacent months stay bare.
        if (calendar.isCurrentMonth()) {
            this.mSelectedPaint.setColor(0xfff6f8fa);
            RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
            canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
        }
        mSchemeTextPaint.setTextSize(mSchemeTextSize);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        this.mSelectedPaint.setColor(0xfff3cb35);
        this.mSelectedPaint.setStyle(Paint.Style.FILL);
        // The cell rectangle is inset by mPadding. With x = 0, a 50 px wide cell and 2 px padding,
        // it spans 2 to 48 horizontally.
        RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
        canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = y ;
        // mTextBaseLine is measured from the cell top, so adding y places the number in this
        // cell's row.
        float baseline = mTextBaseLine + top;
        int centerCx = cx;
        // The three cases are checked in order: selected, then has scheme, then plain. A selected
        // day with a scheme takes the first branch.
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
                // Draws a dot of radius 2 dp centered 6 dp below the text baseline, using the
                // scheme paint recolored from the secondary color resource.
                canvas.drawCircle(cx, top + mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
            }

        } else if (hasScheme) {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);

                mSelectedPaint.setTextSize(mSchemeTextSize);
                RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
            }
            // Today uses its own paint. Other days use the current-month or other-month paint
            // depending on whether they belong to the displayed month.
            canvas.drawText(String.valueOf(calendar.getDay()), centerCx, baseline,
                    calendar.isCurrentDay() ? mCurDayTextPaint :calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // 事件标记
            this.mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.base_secondaryColor));

            canvas.drawCircle(cx,  top + mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
        } else {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);
                RectF rect = new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);

            }
            canvas.drawText(String.valueOf(calendar.getDay()), centerCx, baseline,
                    calendar.isCurrentDay() ? mCurDayTextPaint :calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
