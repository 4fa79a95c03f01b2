/*
 * Holds the pet food brand list and a filtered copy of it. getFoodBreedList passes
 * dataListLiveData to the repository, which fills it for the given type. search reads that list's
 * current value, filters it on the computation scheduler and posts the result to searchLiveData on
 * the main thread. loadData does nothing, so the list is loaded only through getFoodBreedList.
 */
package com.tellaza.pet.pet.ui.food

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.pet.PetRepository
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PetFoodBrandViewModel(application: Application) : ListBaseViewModel<PetRepository, PetFoodBrandBean>(application) {

    /**
     * Receives only search results; dataListLiveData keeps the full list unchanged.
     */
    val searchLiveData = MutableLiveData<List<PetFoodBrandBean>>()

    override fun loadData() {

    }

    fun getFoodBreedList(type: Int) {
        mRepository.getFoodBreedList(type, dataListLiveData)
    }

    fun search(keyword: String) {
        // If no list is loaded yet, the search is dropped and searchLiveData keeps its previous
        // value.
        if (dataListLiveData.value == null)
            return
        // The list is read once here, so changes to dataListLiveData after this call are not seen
        // until the next search.
        Single.just(dataListLiveData.value!!)
            .observeOn(Schedulers.computation())
            .map(object : Function<List<PetFoodBrandBean>, List<PetFoodBrandBean>> {
                override fun apply(it: List<PetFoodBrandBean>): List<PetFoodBrandBean> {
                    val searchList: MutableList<PetFoodBrandBean> = ArrayList()
                    if (keyword.isNotEmpty()) {//关键字不为空进行匹配
                        for (item in it) {
                            // An item matches when CommonUtil.fuzzy accepts the keyword against
                            // either its name or its index. Each item is added at most once, and
                            // list order is kept.
                            if (CommonUtil.fuzzy(keyword, item.name)
                                || CommonUtil.fuzzy(keyword, item.index)
                            ) {
                                searchList.add(item)
                            }
                        }
                    } else {
                        // An empty keyword returns the full list itself; for example, with three
                        // brands loaded, all three are posted.
                        return it
                    }

                    return searchList
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<PetFoodBrandBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: List<PetFoodBrandBean>) {
                    searchLiveData.postValue(t)
                }

                // Errors are swallowed, so searchLiveData is not updated when filtering fails.
                override fun onError(e: Throwable) {

                }
            })
    }
}
