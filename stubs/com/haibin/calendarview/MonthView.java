// Replacement for CalendarView 3.7's MonthView (com.haibin:calendarview, not served): the base of a
// month grid, six weeks of seven days, drawn cell by cell by the subclass.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 6;
    }

    @Override
    boolean drawCell(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected, int step) {
        if (step == 0) return onDrawSelected(canvas, day, x, y, hasScheme);
        if (step == 1) onDrawScheme(canvas, day, x, y);
        else onDrawText(canvas, day, x, y, hasScheme, isSelected);
        return true;
    }

    /** Draws the selected day's background; true lets the scheme be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
