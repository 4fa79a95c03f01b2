/*
 * Replacement for Android-PickerView's OnTimeSelectListener (com.contrarywind:Android-PickerView
 * 4.1.9, not served here). TimePickerView calls it on submit with the picked date and time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
