/*
 * Callback for a tap on a menu item, given by its position.
 */
package com.welnorel.rep.dlroundmenuview.listener

interface OnMenuClickListener {

    /**
     * 点击事件
     */
    fun onMenuClick(position: Int)
}
