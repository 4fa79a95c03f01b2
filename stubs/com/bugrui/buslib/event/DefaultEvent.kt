/*
 * Stand-in for BugRui's LiveDataBus: a tag's LiveData lives in the bus's shared map, so every
 * observer of the tag gets what is posted to it after it began to observe (a post is an event: a
 * later observer does not get an earlier one).
 */
package com.bugrui.buslib.event

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DefaultEvent(private val liveDataMap: HashMap<String, MutableLiveData<Any>>, private val tag: String) : Event {
    private fun liveData() = liveDataMap.getOrPut(tag) { Tag() }

    /** Counts the values set, so that an observer can tell the ones set after it began. */
    private class Tag : MutableLiveData<Any>() {
        var sets = 0

        override fun setValue(value: Any?) {
            sets++
            super.setValue(value)
        }
    }

    private fun fresh(data: MutableLiveData<Any>, observer: Observer<in Any>): Observer<Any> {
        val since = (data as? Tag)?.sets ?: 0
        return Observer { if (((data as? Tag)?.sets ?: Int.MAX_VALUE) > since) observer.onChanged(it) }
    }

    override fun observe(fragment: Fragment, observer: Observer<in Any>) {
        val data = liveData()
        data.observe(fragment, fresh(data, observer))
    }

    override fun observe(activity: ComponentActivity, observer: Observer<in Any>) {
        val data = liveData()
        data.observe(activity, fresh(data, observer))
    }
}
