/*
 * Holds the loaded area-code list and produces filtered copies of it for the selector screen.
 * loadData asks the repository to fill dataListLiveData. search filters a copy of that list off
 * the main thread and posts the result to searchLiveData, which the activity observes.
 */
package com.tellaza.pet.user.ui.are

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.user.UserRepository
import com.tellaza.pet.user.model.AreaCodeBean
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AreaCodeViewModel constructor(application: Application) : ListBaseViewModel<UserRepository, AreaCodeBean>(application) {

    val searchLiveData: MutableLiveData<MutableList<AreaCodeBean>> = MutableLiveData()

    /**
     * The repository writes the full list into dataListLiveData, which search reads from.
     */
    override fun loadData() {
        mRepository.getAreaCodeList(dataListLiveData)
    }

    @SuppressLint("CheckResult")
    fun search(keyword: String) {
        // A search issued before the first load has finished does nothing.
        dataListLiveData.value ?: return
        // The filter works on a copy taken now, so it never changes the loaded list.
        Single.just<MutableList<AreaCodeBean>>(dataListLiveData.value!!.toMutableList())
                .observeOn(Schedulers.computation())
                .map { list ->
                    val result:MutableList<AreaCodeBean> = ArrayList()
                    // For example, keyword "86" keeps any entry whose name or code passes
                    // CommonUtil.fuzzy. An empty keyword returns the whole copy, so clearing the
                    // field restores the full list.
                    if (keyword.isNotEmpty()) {
                        list.forEach {
                            if (CommonUtil.fuzzy(keyword, it.name) || CommonUtil.fuzzy(keyword, it.code)) {
                                result.add(it)
                            }
                        }
                        return@map result
                    }
                    return@map list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MutableList<AreaCodeBean>> {
                    override fun onSuccess(list: MutableList<AreaCodeBean>) {
                        searchLiveData.postValue(list)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // A failed filter posts nothing, so the screen keeps the last list it showed.
                    override fun onError(error: Throwable) {
                    }
                })
    }

}
