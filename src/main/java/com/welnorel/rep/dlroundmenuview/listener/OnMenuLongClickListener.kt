/*
 * Callback for a long press on the menu item at a position.
 */
package com.welnorel.rep.dlroundmenuview.listener

interface OnMenuLongClickListener {

    /**
     * 长按事件
     */
    fun OnMenuLongClick(position: Int)
}
