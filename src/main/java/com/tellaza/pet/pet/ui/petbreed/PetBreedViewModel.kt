package com.tellaza.pet.pet.ui.petbreed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.pet.PetRepository
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds the full breed list in dataListLiveData and a filtered copy in searchLiveData, which is
 * the only one the selector screen observes directly.
 */
class PetBreedViewModel(application: Application) : ListBaseViewModel<PetRepository, PetBreedBean>(application) {

    val searchLiveData = MutableLiveData<List<PetBreedBean>>()

    /**
     * Left empty, so nothing loads until loadPetBreedList is called with a category.
     */
    override fun loadData() {}

    /**
     * The repository writes its result into dataListLiveData, which later searches read from.
     */
    fun loadPetBreedList(categoryId: Int) {
        mRepository.getPetBreedList(categoryId, dataListLiveData)
    }

    fun search(keyword: String) {
        // Before the first load finishes the value is null and a search does nothing.
        if (dataListLiveData.value == null) return
        // Takes the list as it is at call time; the filtering runs on the computation scheduler
        // and the result comes back on the main thread.
        Single.just(dataListLiveData.value!!)
                .observeOn(Schedulers.computation())
                .map {
                    var result = it
                    // An empty keyword skips filtering and passes the same full list through, so
                    // clearing the search restores every breed.
                    if (keyword.isNotEmpty()) {
                        result = ArrayList()
                        for (bean in it) {
                            // A breed is kept if the keyword matches either its name or its index
                            // field, so typing "a" keeps any breed that either check accepts.
                            if (CommonUtil.fuzzy(keyword, bean.name) || CommonUtil.fuzzy(keyword, bean.index)) {
                                result.add(bean)
                            }
                        }
                    }
                    result
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<PetBreedBean>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(t: List<PetBreedBean>) {
                        searchLiveData.postValue(t)
                    }

                    override fun onError(e: Throwable) {}
                })
    }
}
