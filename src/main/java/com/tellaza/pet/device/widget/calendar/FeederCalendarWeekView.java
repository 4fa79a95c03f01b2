/*
 * Draws the day cells of a one-row week strip: a light rounded background for days in the current
 * month, a rounded highlight for the selected day, the day number, and a dot under it when the day
 * has scheme data. Because the strip has a single row, rectangles and the text baseline are
 * measured from the view top rather than from a per-cell y. mSelectedPaint is shared between draws
 * and keeps whatever color it was last given.
 */
package com.tellaza.pet.device.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.tellaza.pet.device.R;

public class FeederCalendarWeekView extends WeekView {

    /**
     * 日历卡内边距，防止背景色填充到上个日历卡的多余部分
     */
    private float mPadding;

    /**
     * 背景圆角半径
     */
    private float mRadius;

    /**
     * Rounds to the nearest pixel: 1 dip at density 2 gives 2.5, which casts to 2.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public FeederCalendarWeekView(Context context) {
        super(context);
        // Stored as float but set from the rounded int result, so padding and radius are whole
        // pixels.
        mPadding = dipToPx(context, 1);
        mRadius =  dipToPx(context, 3);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        RectF rect = new RectF(x + mPadding,
                mPadding,
                x + mItemWidth - mPadding,
                mItemHeight - mPadding);
        canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setColor(0xfff3cb35);
        RectF rect = new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding);
        canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // Resizes the scheme paint on every cell draw, converting 10 dip with dipToPx.
        mSchemeTextPaint.setTextSize(dipToPx(getContext(), 10));
        if (isSelected) {
            // A selected day uses the select text paint, and its dot needs only hasScheme.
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

            // Days other than today use the current-month paint whether or not they belong to the
            // current month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                         mCurMonthTextPaint);

            this.mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.base_secondaryColor));
            // Draws the dot 6 dp below the baseline with a 2 dp radius, the same offsets as in the
            // selected branch.
            canvas.drawCircle(cx,  mTextBaseLine + ConvertUtils.dp2px(6.0F), ConvertUtils.dp2px(2.0F), mSchemeTextPaint);
        } else {
            if (calendar.isCurrentMonth()) {
                this.mSelectedPaint.setColor(0xfff6f8fa);

                RectF rect = new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding);
                canvas.drawRoundRect(rect, mRadius, mRadius, mSelectedPaint);
            }

            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                             mCurMonthTextPaint);
        }
    }

}
