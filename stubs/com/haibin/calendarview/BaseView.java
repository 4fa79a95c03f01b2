// Replacement for CalendarView 3.7's cell grid base (com.haibin:calendarview, not served): the paints
// and cell sizes the app's month and week views draw with, the drawing order of one cell, and the
// tap that selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each cell in up to three passes (selected background, then scheme mark, then text) over
 * the days CalendarView passes to setItems, and turns a lifted tap into a click on the day under
 * it. Sizes and colours are fixed here, with a 48dp row, where the library reads them from its XML
 * attributes.
 */
public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = textPaint(0xff333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xffbbbbbb);
    protected Paint mCurDayTextPaint = textPaint(0xffe65100);
    protected Paint mSelectTextPaint = textPaint(0xff333333);
    protected Paint mSchemeTextPaint = textPaint(0xff434053);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView mDelegate;
    final List<Calendar> mItems = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    private Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    abstract int rows();

    abstract boolean drawCell(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected, int step);

    /** True when the app's intercept listener blocks the day. */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return mDelegate != null && mDelegate.intercepts(calendar);
    }

    /** Every day is in range: the app sets no range. */
    protected final boolean isInRange(Calendar calendar) {
        return true;
    }

    void setItems(List<Calendar> items) {
        mItems.clear();
        mItems.addAll(items);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, cell * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = rows() == 0 ? 0 : getHeight() / rows();
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        Calendar selected = mDelegate == null ? null : mDelegate.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = day.equals(selected);
            boolean hasScheme = day.hasScheme();
            boolean drawScheme = !isSelected;
            if (isSelected) drawScheme = drawCell(canvas, day, x, y, hasScheme, true, 0) && hasScheme;
            if (drawScheme && hasScheme) {
                // A scheme colour of 0 falls back to light grey here, where the library falls back
                // to its scheme theme colour.
                mSchemePaint.setColor(day.getSchemeColor() == 0 ? Color.LTGRAY : day.getSchemeColor());
                drawCell(canvas, day, x, y, true, isSelected, 1);
            }
            drawCell(canvas, day, x, y, hasScheme, isSelected, 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP || mItemWidth == 0 || mItemHeight == 0) return false;
        int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
        if (index >= 0 && index < mItems.size() && mDelegate != null) mDelegate.click(mItems.get(index));
        return true;
    }
}
