/*
 * Replacement for wheelview's WheelAdapter (com.contrarywind:wheelview 4.1.0, not served here).
 * The item source a WheelView draws: how many items there are and the item at an index.
 */
package com.contrarywind.adapter;

/**
 * wheelview's WheelAdapter also declares indexOf(T); this stub does not.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
