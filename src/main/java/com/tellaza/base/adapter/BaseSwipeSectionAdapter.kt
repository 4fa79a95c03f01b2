package com.tellaza.base.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.b.c_2
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.d.a
import com.daimajia.swipe.d.b_2

/**
 * Section variant of the swipe adapter. Header and item rows share the same swipe handling through
 * mItemManger, which is built with this adapter.
 */
abstract class BaseSwipeSectionAdapter<T : c_2<*>?, K : BaseViewHolder?>(layoutResId: Int, sectionHeadResId: Int,
                                                                          data: List<T>?) : BaseSectionQuickAdapter<T, K>(layoutResId, sectionHeadResId, data), b_2, a {
    protected open var mItemManger = com.daimajia.swipe.c.c_2(this)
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

    override fun convert(holder: K?, item: T?) {
        // Bind the swipe layout state before filling in the item data
        mItemManger!!.m(holder!!.itemView, holder.adapterPosition)
        // A null item keeps the swipe binding done above but is never passed to setItemData.
        if (item == null) return
        setItemData(holder, item)
    }

    protected abstract fun setItemData(holder: K?, item: T?)
    /**
     * With no data this returns false without reading the open list. Otherwise the result depends
     * only on the first open entry being zero or more.
     */
    fun hasItemOpened(): Boolean {
        if (data.isNotEmpty()) {
            val openItems = mItemManger!!.f()
            return if (openItems[0] > -1) true else false
        }
        return false
    }
}
