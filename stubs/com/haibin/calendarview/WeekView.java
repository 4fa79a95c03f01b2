// Replacement for CalendarView 3.7's WeekView (com.haibin:calendarview, not served): the base of the
// one-row week strip shown while the CalendarLayout is shrunk, drawn cell by cell by the subclass.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 1;
    }

    @Override
    boolean drawCell(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected, int step) {
        if (step == 0) return onDrawSelected(canvas, day, x, hasScheme);
        if (step == 1) onDrawScheme(canvas, day, x);
        else onDrawText(canvas, day, x, hasScheme, isSelected);
        return true;
    }

    /** Draws the selected day's background; true lets the scheme be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
