/*
 * Replacement for Android-PickerView's ArrayWheelAdapter (com.contrarywind:Android-PickerView 4.1.9,
 * not served here). A WheelAdapter over a list; the wheel shows each item's toString().
 */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index gives null in this stub; the library's adapter returns an empty
        // string instead.
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
}
