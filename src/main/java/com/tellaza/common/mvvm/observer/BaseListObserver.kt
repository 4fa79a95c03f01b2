/*
 * Turns an RxJava stream of list responses into LiveData for a view model. Each subscription is
 * registered with the repository, and every emitted response or error becomes a State posted to
 * loadState. Only a successful, non-empty list reaches liveData, and onComplete does nothing.
 */
package com.tellaza.common.mvvm.observer

import androidx.lifecycle.MutableLiveData

import com.tellaza.base.utils.AppLogger
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.state.State
import com.tellaza.common.state.StateType
import com.tellaza.common.utils.ThrowableTool

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class BaseListObserver<T : BaseResponse<List<D>>, D>(
    val liveData: MutableLiveData<List<D>>,
    val loadState: MutableLiveData<State>,
    val repository: BaseRepository
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        repository.addSubscribe(d)
    }

    override fun onError(e: Throwable) {
        AppLogger.e("${e.message}")
        loadState.postValue(State(StateType.ERROR, ThrowableTool.getDisplayMessage(e)))
    }

    override fun onComplete() {
    }

    /**
     * Error code 0 with an empty list posts EMPTY and leaves liveData unchanged; code 1000 posts
     * AUTH_FAIL; any other code posts ERROR with the server's message.
     */
    override fun onNext(t: T) {
        when (t.errorCode) {
            0 -> {
                if (t.data.isEmpty()) {
                    loadState.postValue(State(StateType.EMPTY))
                } else {
                    loadState.postValue(State(StateType.SUCCESS))
                    liveData.postValue(t.data)
                }
            }
            1000 -> {
                loadState.postValue(State(StateType.AUTH_FAIL, t.errorMessage))
            }
            else -> {
                loadState.postValue(State(StateType.ERROR, t.errorMessage))
            }
        }
    }
}
