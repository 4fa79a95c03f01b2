package com.tellaza.pet.user.ui.are

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.utils.CommonUtil
import com.tellaza.pet.user.UserRepository
import com.tellaza.pet.user.model.AreaCodeBean
import f.a.b0.b.a
import f.a.c0.b
import f.a.w
import f.a.y

class AreaCodeViewModel constructor(application: Application) : ListBaseViewModel<UserRepository, AreaCodeBean>(application) {

    val searchLiveData: MutableLiveData<MutableList<AreaCodeBean>> = MutableLiveData()

    /**
     * The repository writes the full list into getDataListLiveData(), which search reads from.
     */
    override fun loadData() {
        getMRepository().getAreaCodeList(getDataListLiveData())
    }

    @SuppressLint("CheckResult")
    fun search(keyword: String) {
        // Nothing to filter before the first load, so the search is skipped.
        getDataListLiveData().value ?: return
        // Filtering runs off the main thread and the result comes back on the main thread, while
        // searchLiveData is still updated with postValue.
        w.e<MutableList<AreaCodeBean>>(getDataListLiveData().value)
                .g(f.a.j0.a.a())
                .f { list ->
                    val result:MutableList<AreaCodeBean> = ArrayList()
                    // Empty text returns the full list unchanged; otherwise an item matches on
                    // either its name or its code.
                    if (keyword.isNotEmpty()) {
                        list.forEach {
                            if (CommonUtil.fuzzy(keyword, it.name) || CommonUtil.fuzzy(keyword, it.code)) {
                                result.add(it)
                            }
                        }
                        return@f result
                    }
                    return@f list
                }
                .g(a.a())
                .b(object : y<MutableList<AreaCodeBean>> {
                    override fun onSuccess(list: MutableList<AreaCodeBean>) {
                        searchLiveData.postValue(list)
                    }

                    override fun onSubscribe(d: b) {
                    }

                    // Errors are dropped, so a failed filter leaves the last result on screen.
                    override fun onError(error: Throwable) {
                    }
                })
    }

}
