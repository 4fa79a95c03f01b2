package com.tellaza.pet.pet.ui.petbreed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.pet.PetRepository
import f.a.b0.b.a
import f.a.c0.b_2
import f.a.w
import f.a.y

class PetBreedViewModel(application: Application) : ListBaseViewModel<PetRepository, PetBreedBean>(application) {

    val searchLiveData = MutableLiveData<List<PetBreedBean>>()

    override fun loadData() {}

    fun loadPetBreedList(categoryId: Int) {
        mRepository.getPetBreedList(categoryId, dataListLiveData)
    }

    fun search(keyword: String) {
        // There is nothing to filter until a breed list has loaded, so keystrokes before that are
        // ignored.
        if (dataListLiveData.value == null) return
        w.e(dataListLiveData.value)
                .g(f.a.j0.a.a())
                .f {
                    // An empty keyword gives back the full list unchanged. Otherwise a breed is
                    // kept when the keyword fuzzily matches its name or its index.
                    var result = it
                    if (keyword.isNotEmpty()) {
                        result = ArrayList()
                        for (bean in it) {
                            if (CommonUtil.fuzzy(keyword, bean.name) || CommonUtil.fuzzy(keyword, bean.index)) {
                                result.add(bean)
                            }
                        }
                    }
                    result
                }
                .g(a.a())
                .b(object : y<List<PetBreedBean>> {
                    override fun onSubscribe(d: b_2) {}
                    override fun onSuccess(t: List<PetBreedBean>) {
                        // postValue is used because this callback may run off the main thread.
                        searchLiveData.postValue(t)
                    }

                    // Errors are dropped, so a failed filter leaves the previous results on
                    // screen.
                    override fun onError(e: Throwable) {}
                })
    }
}
