/*
 * Stand-in for BugRui's LiveDataBus (com.bugrui.buslib, served only by JitPack): an observable tag
 * of the app's event bus, observed for the lifetime of a fragment or an activity.
 */
package com.bugrui.buslib.event

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

interface Event {
    fun observe(fragment: Fragment, observer: Observer<in Any>)

    fun observe(activity: ComponentActivity, observer: Observer<in Any>)
}
