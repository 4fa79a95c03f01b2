/*
 * Replacement for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView 4.1.9,
 * not served here). A bottom picker with one wheel over the list given to setPicker (each item's
 * toString()); submit calls the OnOptionsSelectListener with the picked index.
 */
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private WheelView wheel;

    public OptionsPickerView(PickerOptions pickerOptions) {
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
            if (mPickerOptions.optionsSelectListener != null) {
                // The listener gets null as its view argument, where the library passes the
                // clicked submit button.
                mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
            }
            dismiss();
        }, v -> {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
            dismiss();
        }));
        wheel = new WheelView(o.context);
        wheel.setCyclic(o.cyclic);
        wheel.setIsOptions(true);
        wheel.setBackgroundColor(o.bgColorWheel);
        column.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(column);
        setOutSideCancelable(o.cancelable);
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        selectCurrent();
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        selectCurrent();
    }

    private void selectCurrent() {
        int count = wheel.getItemsCount();
        int index = mPickerOptions.option1;
        wheel.setCurrentItem(count == 0 ? 0 : Math.max(0, Math.min(count - 1, index)));
    }
}
