/*
 * Builds a tab-strip title for a dialog, choosing the colourful or plain tab layout from a flag
 * and binding its PagerTab to the caller's ViewPager so the tabs follow its pages.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

public class TitleTabManager extends ITitleManager {
    private ViewPager mViewPager;


    public TitleTabManager(Context context, ViewPager viewPager,int pageNumber,boolean isColorful) {
        super(context, isColorful ? R.layout.uispecs_layout_family_dialog_title_pagertab_colorful : R.layout.uispecs_layout_family_dialog_title_pagertab);
        this.mViewPager = viewPager;
        initView();
    }

    private void initView() {
        PagerTab pg = mContentView.findViewById(R.id.pagertab);
        pg.setViewPager(mViewPager);
    }


}
