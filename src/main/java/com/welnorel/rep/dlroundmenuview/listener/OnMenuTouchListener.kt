/*
 * Callback that receives raw touch events, which may be null.
 */
package com.welnorel.rep.dlroundmenuview.listener

import android.view.MotionEvent

interface OnMenuTouchListener {

    /**
     * Touch事件
     */
    fun OnTouch(event: MotionEvent?)
}
