// Replacement for CalendarView 3.7's CalendarLayout (com.haibin:calendarview, not served): the frame
// around a CalendarView that shrinks it to the selected week and expands it back to the month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean mExpand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public boolean expand() {
        return show(true);
    }

    public boolean shrink() {
        return show(false);
    }

    /**
     * Switches at once, unlike the library: no animation, and no drag to shrink or expand.
     */
    private boolean show(boolean expand) {
        CalendarView calendar = find(this);
        if (calendar == null || mExpand == expand) return false;
        mExpand = expand;
        calendar.showWeek(!expand);
        return true;
    }

    private static CalendarView find(View view) {
        if (view instanceof CalendarView) return (CalendarView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
