/*
 * Owns the shared `loadState` LiveData and builds a repository of type T. The repository receives
 * that same LiveData, so the states it posts reach the observing screen.
 */
package com.tellaza.common.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.state.State
import com.tellaza.common.utils.CommonUtil

open class BaseViewModel<T:BaseRepository>(application: Application) : AndroidViewModel(application) {

    val loadState:MutableLiveData<State> by lazy { MutableLiveData<State>() }
    // The repository type argument is instantiated reflectively with the shared load state
    val mRepository:T by lazy {
        val viewModelClass : Class<T> = CommonUtil.getClass(this)
        // T must declare a constructor taking exactly one MutableLiveData, otherwise this throws
        // when `mRepository` is first read.
        viewModelClass.getDeclaredConstructor(MutableLiveData::class.java).newInstance(loadState)
    }


    override fun onCleared() {
        super.onCleared()
        // Reading `mRepository` here creates the repository if it was never used.
        mRepository.unSubscribe()
    }

}
