/*
 * Replacement for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView 4.1.9, not
 * served here). A bottom picker with up to six wheels (year, month, day, hours, minutes, seconds; the
 * options' type says which are shown). Year, month and day stay inside the options' date range, and
 * the month and day wheels follow the picked year and month (days per month, range ends). Every row
 * carries its unit label. Submit calls the OnTimeSelectListener with the picked Date; hidden columns
 * keep the values of the initial date.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final WheelView[] wheels = new WheelView[6];
    private final String[] labels = new String[6];
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    /** The first value on the month and day wheels now (they shrink at the range ends). */
    private int firstMonth = 1, firstDay = 1;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initView();
    }

    private void initView() {
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        PickerOptions o = mPickerOptions;
        LinearLayout column = new LinearLayout(o.context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(createTopBar(v -> {
            returnData();
            dismiss();
        }, v -> {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
            dismiss();
        }));
        LinearLayout timepicker = new LinearLayout(o.context);
        timepicker.setOrientation(LinearLayout.HORIZONTAL);
        timepicker.setBackgroundColor(o.bgColorWheel);
        String[] given = {o.label_year, o.label_month, o.label_day, o.label_hours, o.label_minutes, o.label_seconds};
        for (int i = 0; i < wheels.length; i++) {
            labels[i] = given[i] == null ? "" : given[i];
            WheelView wheel = new WheelView(o.context);
            wheel.setCyclic(o.cyclic);
            boolean shown = o.type == null || (i < o.type.length && o.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            timepicker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        column.addView(timepicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(column);
        setOutSideCancelable(o.cancelable);
        initTime();
    }

    private void initTime() {
        PickerOptions o = mPickerOptions;
        Calendar start = o.startDate;
        Calendar end = o.endDate;
        startYear = start == null ? 1900 : start.get(Calendar.YEAR);
        startMonth = start == null ? 1 : start.get(Calendar.MONTH) + 1;
        startDay = start == null ? 1 : start.get(Calendar.DAY_OF_MONTH);
        endYear = end == null ? 2100 : end.get(Calendar.YEAR);
        endMonth = end == null ? 12 : end.get(Calendar.MONTH) + 1;
        endDay = end == null ? 31 : end.get(Calendar.DAY_OF_MONTH);
        if (dateKey(startYear, startMonth, startDay) > dateKey(endYear, endMonth, endDay)) {
            int y = startYear, m = startMonth, d = startDay;
            startYear = endYear; startMonth = endMonth; startDay = endDay;
            endYear = y; endMonth = m; endDay = d;
        }

        Calendar date = o.date == null ? Calendar.getInstance() : o.date;
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        // Only the calendar date is held to the range; the time of day is free.
        if (dateKey(year, month, day) < dateKey(startYear, startMonth, startDay)) {
            year = startYear; month = startMonth; day = startDay;
        } else if (dateKey(year, month, day) > dateKey(endYear, endMonth, endDay)) {
            year = endYear; month = endMonth; day = endDay;
        }

        wheels[YEAR].setAdapter(numbers(startYear, endYear, "%d", labels[YEAR]));
        wheels[YEAR].setCurrentItem(year - startYear);
        fillMonths(year, month);
        fillDays(year, month, day);
        wheels[HOUR].setAdapter(numbers(0, 23, "%02d", labels[HOUR]));
        wheels[HOUR].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels[MINUTE].setAdapter(numbers(0, 59, "%02d", labels[MINUTE]));
        wheels[MINUTE].setCurrentItem(date.get(Calendar.MINUTE));
        wheels[SECOND].setAdapter(numbers(0, 59, "%02d", labels[SECOND]));
        wheels[SECOND].setCurrentItem(date.get(Calendar.SECOND));

        wheels[YEAR].setOnItemSelectedListener(index -> {
            int y = selectedYear();
            int m = selectedMonth();
            int d = selectedDay();
            fillMonths(y, m);
            fillDays(y, selectedMonth(), d);
        });
        wheels[MONTH].setOnItemSelectedListener(index -> fillDays(selectedYear(), selectedMonth(), selectedDay()));
    }

    private void fillMonths(int year, int month) {
        firstMonth = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        wheels[MONTH].setAdapter(numbers(firstMonth, last, "%02d", labels[MONTH]));
        wheels[MONTH].setCurrentItem(clamp(month, firstMonth, last) - firstMonth);
    }

    private void fillDays(int year, int month, int day) {
        firstDay = (year == startYear && month == startMonth) ? startDay : 1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        last = Math.max(last, firstDay);
        wheels[DAY].setAdapter(numbers(firstDay, last, "%02d", labels[DAY]));
        wheels[DAY].setCurrentItem(clamp(day, firstDay, last) - firstDay);
    }

    private int selectedYear() {
        return startYear + wheels[YEAR].getCurrentItem();
    }

    private int selectedMonth() {
        return firstMonth + wheels[MONTH].getCurrentItem();
    }

    private int selectedDay() {
        return firstDay + wheels[DAY].getCurrentItem();
    }

    private void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear(), selectedMonth() - 1, selectedDay(), wheels[HOUR].getCurrentItem(),
                wheels[MINUTE].getCurrentItem(), wheels[SECOND].getCurrentItem());
        // The listener gets null as its view argument, where the library passes the clicked submit
        // button.
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), null);
    }

    private static ArrayWheelAdapter<String> numbers(int from, int to, String format, String label) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(String.format(Locale.ROOT, format, v) + label);
        }
        return new ArrayWheelAdapter<>(items);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static int dateKey(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }
}
