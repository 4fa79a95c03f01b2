/*
 * Activity that shows the device_activity_hurl_food layout, typed on HurlFoodViewModel; its view
 * and observer setup hooks are empty.
 */
package com.tellaza.pet.device.ui.hurlfood

import com.tellaza.common.mvvm.view.MVVMBaseActivity
import com.tellaza.pet.device.R

class HurlFoodActivity : MVVMBaseActivity<HurlFoodViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.device_activity_hurl_food
    }

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
