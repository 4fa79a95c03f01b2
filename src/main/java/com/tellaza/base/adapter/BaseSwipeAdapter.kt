package com.tellaza.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.c.c_2
import com.daimajia.swipe.d.a
import com.daimajia.swipe.d.b_2

/**
 * Adapter whose rows contain a swipe layout. All open and close calls go through mItemManger,
 * which is built with this adapter.
 */
abstract class BaseSwipeAdapter<T, K : BaseViewHolder>(layoutResId: Int, dataList: List<T>) :
        BaseQuickAdapter<T, K>(layoutResId, dataList), b_2, a {
    protected var mItemManger = c_2(this)
    abstract override fun getSwipeLayoutResourceId(position: Int): Int
    override fun openItem(position: Int) {
        mItemManger!!.j(position)
    }

    override fun closeItem(position: Int) {
        mItemManger!!.d(position)
    }

    override fun closeAllExcept(layout: SwipeLayout) {
        mItemManger!!.b(layout)
    }

    override fun closeAllItems() {
        mItemManger!!.c()
    }

    override fun getOpenItems(): List<Int> {
        return mItemManger!!.f()
    }

    override fun getOpenLayouts(): List<SwipeLayout> {
        return mItemManger!!.g()
    }

    override fun removeShownLayouts(layout: SwipeLayout) {
        mItemManger!!.k(layout)
    }

    override fun isOpen(position: Int): Boolean {
        return mItemManger!!.i(position)
    }

    override fun getMode(): com.daimajia.swipe.e.a {
        return mItemManger!!.e()
    }

    override fun setMode(mode: com.daimajia.swipe.e.a) {
        mItemManger!!.l(mode)
    }

    override fun convert(helper: K, t: T) {
        // Bind the swipe layout state before filling in the item data
        mItemManger!!.m(helper.itemView, helper.adapterPosition)
        // A null item still gets the swipe binding above but skips setItemData, so subclasses only
        // ever receive non-null items.
        if (t == null) return
        setItemData(helper, t, helper.adapterPosition)
    }

    protected abstract fun setItemData(helper: K, t: T, position: Int)
    /**
     * True only when the open list is non-empty and its first entry is zero or more. An empty list
     * gives false.
     */
    fun hasItemOpened(): Boolean {
        val openItems = mItemManger!!.f()
        if (openItems.isNotEmpty()) {
            return if (openItems[0] > -1) true else false
        }
        return false
    }

}
