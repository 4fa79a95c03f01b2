/*
 * Stand-in for BugRui's LiveDataBus: a tag's LiveData lives in the bus's shared map, so every
 * observer of the tag gets what is posted to it.
 */
package com.bugrui.buslib.event

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DefaultEvent(private val liveDataMap: HashMap<String, MutableLiveData<Any>>, private val tag: String) : Event {
    private fun liveData() = liveDataMap.getOrPut(tag) { MutableLiveData() }

    override fun observe(fragment: Fragment, observer: Observer<in Any>) {
        liveData().observe(fragment, observer)
    }

    override fun observe(activity: ComponentActivity, observer: Observer<in Any>) {
        liveData().observe(activity, observer)
    }
}
