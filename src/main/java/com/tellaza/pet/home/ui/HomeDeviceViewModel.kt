/*
 * Screen model for the home pager: loadData asks the repository for pets and devices into separate
 * LiveData, and getUrl separately fetches the system URL into urlLiveData.
 */
package com.tellaza.pet.home.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.home.HomeRepository

class HomeDeviceViewModel(application: Application) :
    ListBaseViewModel<HomeRepository, DeviceInfoBean>(application) {

    val petListLiveData = MutableLiveData<List<PetInfoBean>>()

    val urlLiveData = MutableLiveData<BaseResponse<SystemUrlBean>>()

    fun getUrl(){
        mRepository.getSystemUrl(urlLiveData)
    }

    /**
     * Each call starts two independent requests whose results arrive in either order.
     */
    override fun loadData() {
        mRepository.getPetList(petListLiveData)
        mRepository.getDeviceList(dataListLiveData)
    }
}
