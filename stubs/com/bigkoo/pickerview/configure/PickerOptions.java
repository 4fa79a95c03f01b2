/*
 * Replacement for Android-PickerView's PickerOptions (com.contrarywind:Android-PickerView 4.1.9, not
 * served here). The settings a builder collects and a picker view reads: texts, colours, sizes,
 * listeners, and for the time picker its columns, dates and labels. The public fields the app's
 * TimePeriodPickerView reads and writes keep their library names and defaults.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public View.OnClickListener cancelListener;

    /** The layout a custom picker inflates into its content (TimePeriodPickerView records it). */
    public int layoutRes;

    // Time picker: shown columns (year, month, day, hours, minutes, seconds), dates and unit labels.
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String label_year;
    public String label_month;
    public String label_day;
    public String label_hours;
    public String label_minutes;
    public String label_seconds;
    /** Only false is supported: every row carries its unit label. */
    public boolean isCenterLabel;
    /** Only false is supported: the picker shows as a bottom overlay over the activity. */
    public boolean isDialog;

    // Options picker: the row selected when the picker opens.
    public int option1;

    public boolean cyclic = false;
    /** Whether a tap outside the picker (on the dimmed area) closes it. */
    public boolean cancelable = true;

    public String textContentConfirm;
    public String textContentCancel;
    public String textContentTitle;

    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;
    public int bgColorWheel = 0xFFFFFFFF;
    public int bgColorTitle = 0xFFF5F5F5;

    /** In sp. */
    public int textSizeSubmitCancel = 17;
    /** In sp. */
    public int textSizeTitle = 18;

    /** buildType is TYPE_PICKER_OPTIONS or TYPE_PICKER_TIME; both kinds start from the same defaults. */
    public PickerOptions(int buildType) {
    }
}
