/*
 * Replacement for Android-PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView
 * 4.1.9, not served here). OptionsPickerView calls it on submit with the picked row index (options2
 * and options3 are 0: the app's pickers have a single column).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
