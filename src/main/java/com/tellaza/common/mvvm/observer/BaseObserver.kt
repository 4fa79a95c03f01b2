/*
 * Turns one Rx call into screen state: subscribing may post LOADING, the response's errorCode
 * picks SUCCESS, AUTH_FAIL or ERROR, and only a successful response reaches liveData. Because both
 * LiveData are set with postValue, these callbacks may run on any thread.
 */
package com.tellaza.common.mvvm.observer

import androidx.lifecycle.MutableLiveData
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.ThrowableTool
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Maps one response onto loadState, and hands it to liveData when the call succeeded. With
 * isNeedDialog false no loading state is shown for the call.
 */
open class BaseObserver<T : BaseResponse<*>>(
    val liveData: MutableLiveData<T>,
    val loadState: MutableLiveData<State>,
    val repository: BaseRepository,
    val isNeedDialog: Boolean = true
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        repository.addSubscribe(d)
        if (isNeedDialog) {
            loadState.postValue(State(StateType.LOADING))
        }
    }

    /**
     * A failure code posts only to loadState, carrying the server's errorMessage, so liveData
     * keeps whatever it held before.
     */
    override fun onNext(response: T) {
        when (response.errorCode) {
            0 -> {
                loadState.postValue(State(StateType.SUCCESS))
                liveData.postValue(response)
            }
            1000 -> loadState.postValue(State(StateType.AUTH_FAIL, response.errorMessage))
            else -> loadState.postValue(State(StateType.ERROR, response.errorMessage))
        }
    }

    /**
     * Network and parse failures arrive here instead of onNext and become ERROR with a message
     * built from the throwable.
     */
    override fun onError(e: Throwable) {
        loadState.postValue(State(StateType.ERROR, ThrowableTool.getDisplayMessage(e)))
    }

    override fun onComplete() {
    }
}
