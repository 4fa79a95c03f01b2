/*
 * ViewModel typed on DeviceRepository that adds no members of its own to BaseViewModel.
 */
package com.tellaza.pet.device.ui.hurlfood

import android.app.Application

import com.tellaza.common.mvvm.viewmodel.BaseViewModel
import com.tellaza.pet.device.DeviceRepository

class HurlFoodViewModel(application: Application) : BaseViewModel<DeviceRepository>(application) {
}
