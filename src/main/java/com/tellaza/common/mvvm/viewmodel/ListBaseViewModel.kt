/*
 * Adds a list LiveData and an abstract `loadData()`; subclasses post results to `dataListLiveData`
 * for the list fragment to show.
 */
package com.tellaza.common.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.repository.BaseRepository

abstract class ListBaseViewModel<R : BaseRepository, T>(application: Application) : BaseViewModel<R>(application) {
    open val dataListLiveData: MutableLiveData<List<T>> = MutableLiveData()

    abstract fun loadData()

}
