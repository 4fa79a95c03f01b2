/*
 * Collects RxJava subscriptions in one CompositeDisposable so that unSubscribe disposes every one
 * passed to addSubscribe together.
 */
package com.tellaza.common.mvvm.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseRepository {

    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    open fun addSubscribe(subscribe: Disposable?) {
        mCompositeDisposable!!.add(subscribe!!)
    }

    open fun unSubscribe() {
        mCompositeDisposable!!.dispose()
    }
}
