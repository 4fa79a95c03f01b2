/*
 * Drives four WheelViews found by id in the given view: start hour, start minute, end hour and end
 * minute. The constructor fills the hour wheels with 00 to 23 and the minute wheels with 00 to 59
 * as two-digit strings, and turns wrap-around off. setCurrent and getCurrentItems then move
 * positions in and out of the wheels in the order start hour, start minute, end hour, end minute.
 */
package com.tellaza.common.widget.picker;

import android.annotation.SuppressLint;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.tellaza.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel time period with the time.
 */
public class WheelTimePeriod {
    private WheelView startHourWV;
    private WheelView startMinWV;

    private WheelView endHourWV;
    private WheelView endMinWV;

    /**
     * The view must contain all four ids; otherwise the matching field is null and the setup below
     * fails.
     */
    public WheelTimePeriod(View view) {
        this.startHourWV = view.findViewById(R.id.start_hour);
        this.startMinWV = view.findViewById(R.id.start_min);
        this.endHourWV = view.findViewById(R.id.end_hour);
        this.endMinWV = view.findViewById(R.id.end_min);
        this.initTimeData();
    }

    /**
     * String.format runs without an explicit locale. "%02d" pads to two digits, so 5 becomes "05".
     */
    @SuppressLint("DefaultLocale")
    private void initTimeData() {
        List<String> hourList = new ArrayList<String>();
        List<String> minList = new ArrayList<String>();
        for (int i = 0; i < 24; ++i) {
            hourList.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; ++i) {
            minList.add(String.format("%02d", i));
        }
        // The same hour and minute lists feed both the start and end wheels.
        this.setNPicker(hourList, minList, hourList, minList);
        this.setCyclic(false);
    }

    // 获取选中的数据
    public int[] getCurrentItems() {
        // Builds a new array on each call, in the same order as the parameters of setCurrent.
        int[] currentItems= new int[4];
        currentItems[0] = startHourWV.getCurrentItem();
        currentItems[1] = startMinWV.getCurrentItem();
        currentItems[2] = endHourWV.getCurrentItem();
        currentItems[3] = endMinWV.getCurrentItem();
        return currentItems;
    }

    // 设置列表初始的数据
    public void setCurrent(int startHour, int startMin, int endHour, int endMin){
        // A value at or past the item count becomes 0. For example, hour 24 with 24 items selects
        // 00, while hour 23 is kept.
        startHourWV.setCurrentItem(startHourWV.getItemsCount() > startHour ? startHour : 0);
        startMinWV.setCurrentItem(startMinWV.getItemsCount() > startMin ? startMin : 0);
        endHourWV.setCurrentItem(endHourWV.getItemsCount() > endHour ? endHour : 0);
        endMinWV.setCurrentItem(endMinWV.getItemsCount() > endMin ? endMin : 0);
    }

    public void setCyclic(boolean cyclic) {
        startHourWV.setCyclic(cyclic);
        startMinWV.setCyclic(cyclic);
        endHourWV.setCyclic(cyclic);
        endMinWV.setCyclic(cyclic);
    }

    /**
     * A null list for the start minute, end hour or end minute wheel leaves that wheel's current
     * adapter in place. The start hour list is always applied.
     */
    public void setNPicker(List<String> sHL, List<String> sML, List<String> eHL, List<String> eML){
        startHourWV.setAdapter(new ArrayWheelAdapter(sHL));// 设置开始"时"的显示数据
        startHourWV.setCurrentItem(0);// 初始化时显示的数据
        if(sML != null) {
            startMinWV.setAdapter(new ArrayWheelAdapter(sML));// 设置开始"分"的显示数据
        }
        // Re-applies the wheel's current position after its adapter may have been replaced.
        startMinWV.setCurrentItem(startMinWV.getCurrentItem());// 初始化时显示的数据
        if(eHL != null) {
            endHourWV.setAdapter(new ArrayWheelAdapter(eHL));// 设置结束"时"的显示数据
        }
        endHourWV.setCurrentItem(endHourWV.getCurrentItem());// 初始化时显示的数据
        if(eML != null) {
            endMinWV.setAdapter(new ArrayWheelAdapter(eML));// 设置结束"分"的显示数据
        }
        endMinWV.setCurrentItem(endMinWV.getCurrentItem());// 初始化时显示的数据

        startHourWV.setIsOptions(true);
        startMinWV.setIsOptions(true);
        endHourWV.setIsOptions(true);
        endMinWV.setIsOptions(true);
    }
}
