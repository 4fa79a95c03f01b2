/*
 * Fetches the system URL, the device list and the user's pet list from SystemService and delivers
 * the results into LiveData that the caller supplies. Each request sends the login token, runs on
 * the io scheduler and is observed on the main thread. The observers also receive the shared
 * loadState. The URL response and the device adverts are cached in MMKV, and the device list goes
 * through DeviceServiceImplWarp.
 */
package com.tellaza.pet.home

import androidx.lifecycle.MutableLiveData
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.SystemUrlBean
import com.tellaza.common.mvvm.observer.BaseListObserver
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.router.service.device.DeviceServiceImplWarp
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.pet.pet.PetRepository
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * loadState goes to PetRepository and to every observer built here, so all requests report into
 * one state LiveData.
 */
class HomeRepository(private val loadState: MutableLiveData<State>) : PetRepository(loadState) {

    fun getSystemUrl(liveData: MutableLiveData<BaseResponse<SystemUrlBean>>) {
        RetrofitFactory.getInstance()
            .create(SystemService::class.java)
            .getDefaultUrl(LoginServiceImplWarp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<BaseResponse<SystemUrlBean>>(liveData, loadState, this, false)
            {
                override fun onNext(response: BaseResponse<SystemUrlBean>) {
                    super.onNext(response)
                    // The response is written to MMKV only after super.onNext has handled it, so
                    // readers of "SYSTEM_URL" see the latest fetched data.
                    MMKV.defaultMMKV().encode("SYSTEM_URL", response.data)
                }
            })
    }

    fun getDeviceList(liveData: MutableLiveData<List<DeviceInfoBean>>) {
        RetrofitFactory.getInstance()
            .create(SystemService::class.java)
            .getDeviceList(LoginServiceImplWarp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                DeviceServiceImplWarp.saveDeviceList(it.allDevices)
                MMKV.defaultMMKV().encode("device_advert_list",it.deviceAdvert)
                // The response is narrowed to allDevices with 0, so the list observer sees only
                // devices; the adverts are kept only in MMKV.
                BaseResponse(it.allDevices, 0)
            }
            .subscribe(object : BaseListObserver<BaseResponse<List<DeviceInfoBean>>, DeviceInfoBean>(liveData, loadState, this) {
                override fun onNext(response: BaseResponse<List<DeviceInfoBean>>) {
                    // Overridden to skip the default delivery of the result
                }
            })
    }

    /**
     * The pet list is passed straight to BaseListObserver with no caching.
     */
    fun getUserPetList(liveData: MutableLiveData<List<PetInfoBean>>) {
        RetrofitFactory.getInstance()
            .create(SystemService::class.java)
            .getUserPetList(LoginServiceImplWarp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData, loadState, this))
    }

}
