// Replacement for CalendarView 3.7 (com.haibin:calendarview, not served): a month grid, or a week
// strip while its CalendarLayout is shrunk, drawn by the MonthView and WeekView classes that the
// layout names in app:month_view and app:week_view. It keeps the selected day and the scheme marks,
// pages by month (by week when shrunk) and reports selection, blocked days and month changes.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, which pages with swiping ViewPagers, this stub redraws one month grid and
 * one week strip in place. Selecting or paging rebuilds both item lists through refresh. The
 * month-change listener fires only when the shown year or month differs from the one before.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final BaseView mMonthView;
    private final BaseView mWeekView;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthChangeListener;
    private Map<String, Calendar> mSchemes;
    private Calendar mSelected = today();
    /** First day of the month shown. */
    private java.util.Calendar mShown = monthOf(mSelected);
    private boolean mWeekMode;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthView = create(context, attribute(attrs, "month_view"));
        mWeekView = create(context, attribute(attrs, "week_view"));
        addView(mMonthView);
        addView(mWeekView);
        showWeek(false);
    }

    /**
     * Only the attribute's raw value is taken, matched by name in any namespace, so it must be a
     * full class name. A missing attribute throws here, where the library falls back to its
     * default month and week views.
     */
    private static String attribute(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeValue(i);
            }
        }
        throw new IllegalArgumentException("CalendarView needs app:" + name);
    }

    private BaseView create(Context context, String className) {
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            view.mDelegate = this;
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make calendar view " + className, e);
        }
    }

    private static Calendar today() {
        return Calendar.of(java.util.Calendar.getInstance());
    }

    private static java.util.Calendar monthOf(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, 1);
        return c;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        refresh();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Marks the days whose yyyyMMdd key is in the map with that entry's scheme. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        refresh();
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    public void scrollToSelectCalendar() {
        show(monthOf(mSelected));
    }

    public void scrollToPre() {
        page(-1);
    }

    public void scrollToNext() {
        page(1);
    }

    boolean intercepts(Calendar day) {
        return mInterceptListener != null && mInterceptListener.onCalendarIntercept(day);
    }

    void click(Calendar day) {
        if (intercepts(day)) {
            mInterceptListener.onCalendarInterceptClick(day, true);
        } else {
            select(day, true);
        }
    }

    void showWeek(boolean week) {
        mWeekMode = week;
        mMonthView.setVisibility(week ? View.GONE : View.VISIBLE);
        mWeekView.setVisibility(week ? View.VISIBLE : View.GONE);
        refresh();
    }

    /** A month (a week when shrunk) back or on; the new page selects today if it holds it, else its first day. */
    private void page(int step) {
        // Paging has no bound here, where the library stops at its minimum and maximum dates.
        java.util.Calendar c = mWeekMode ? day(mSelected) : (java.util.Calendar) mShown.clone();
        c.add(mWeekMode ? java.util.Calendar.WEEK_OF_YEAR : java.util.Calendar.MONTH, step);
        Calendar target = Calendar.of(c);
        Calendar today = today();
        if (!mWeekMode && today.getYear() == target.getYear() && today.getMonth() == target.getMonth()) target = today;
        select(target, false);
    }

    private static java.util.Calendar day(Calendar day) {
        java.util.Calendar c = monthOf(day);
        c.set(java.util.Calendar.DAY_OF_MONTH, day.getDay());
        return c;
    }

    private void select(Calendar day, boolean isClick) {
        Calendar chosen = new Calendar();
        chosen.setYear(day.getYear());
        chosen.setMonth(day.getMonth());
        chosen.setDay(day.getDay());
        mSelected = chosen;
        show(monthOf(chosen));
        if (mSelectListener != null) mSelectListener.onCalendarSelect(cell(chosen, chosen.getMonth()), isClick);
    }

    private void show(java.util.Calendar month) {
        boolean changed = month.get(java.util.Calendar.YEAR) != mShown.get(java.util.Calendar.YEAR)
                || month.get(java.util.Calendar.MONTH) != mShown.get(java.util.Calendar.MONTH);
        mShown = month;
        refresh();
        if (changed && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH) + 1);
        }
    }

    /** The day as a cell: its month flag against the month shown, today's flag and its scheme. */
    private Calendar cell(Calendar day, int shownMonth) {
        Calendar c = new Calendar();
        c.setYear(day.getYear());
        c.setMonth(day.getMonth());
        c.setDay(day.getDay());
        c.setCurrentMonth(day.getMonth() == shownMonth);
        c.setCurrentDay(day.equals(today()));
        Calendar scheme = mSchemes == null ? null : mSchemes.get(c.toString());
        if (scheme != null) {
            c.setScheme(scheme.getScheme());
            c.setSchemeColor(scheme.getSchemeColor());
        }
        return c;
    }

    /** Seven days from the Sunday on or before the given day. */
    private List<Calendar> days(java.util.Calendar from, int count, int shownMonth) {
        java.util.Calendar c = (java.util.Calendar) from.clone();
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(cell(Calendar.of(c), shownMonth));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private void refresh() {
        if (mMonthView == null || mWeekView == null) return;
        mMonthView.setItems(days(mShown, 42, mShown.get(java.util.Calendar.MONTH) + 1));
        mWeekView.setItems(days(day(mSelected), 7, mSelected.getMonth()));
    }
}
