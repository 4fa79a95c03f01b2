/*
 * Gives a sectioned quick adapter, with separate header and item layouts, the same swipe handling
 * as the plain swipe adapter by passing every swipe call to one SwipeItemRecyclerMangerImpl.
 * convert binds the holder's view to the manager at its adapter position and then hands only
 * non-null items to setItemData, which gets no position. hasItemOpened differs from the plain
 * version because it first checks the adapter's data.
 */
package com.tellaza.base.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes

abstract class BaseSwipeSectionAdapter<T : SectionEntity<*>?, K : BaseViewHolder?>(layoutResId: Int, sectionHeadResId: Int,
                                                                          data: List<T>?) : BaseSectionQuickAdapter<T, K>(layoutResId, sectionHeadResId, data), SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * Declared open so a subclass can supply its own manager. Every delegating method reads
     * through this property, so an override takes effect everywhere.
     */
    protected open var mItemManger = SwipeItemRecyclerMangerImpl(this)
    abstract override fun getSwipeLayoutResourceId(position: Int): Int
    override fun openItem(position: Int) {
        mItemManger!!.openItem(position)
    }

    override fun closeItem(position: Int) {
        mItemManger!!.closeItem(position)
    }

    override fun closeAllExcept(layout: SwipeLayout) {
        mItemManger!!.closeAllExcept(layout)
    }

    override fun closeAllItems() {
        mItemManger!!.closeAllItems()
    }

    override fun getOpenItems(): List<Int> {
        return mItemManger!!.openItems
    }

    override fun getOpenLayouts(): List<SwipeLayout> {
        return mItemManger!!.openLayouts
    }

    override fun removeShownLayouts(layout: SwipeLayout) {
        mItemManger!!.removeShownLayouts(layout)
    }

    override fun isOpen(position: Int): Boolean {
        return mItemManger!!.isOpen(position)
    }

    override fun getMode(): Attributes.Mode {
        return mItemManger!!.mode
    }

    override fun setMode(mode: Attributes.Mode) {
        mItemManger!!.setMode(mode)
    }

    /**
     * holder is declared nullable but is asserted non-null on the next line, so a null holder
     * throws before any binding happens.
     */
    override fun convert(holder: K?, item: T?) {
        // Bind the swipe layout state before filling in the item data
        mItemManger!!.bindView(holder!!.itemView, holder.adapterPosition)
        if (item == null) return
        setItemData(holder, item)
    }

    /**
     * No position is passed here. A subclass that needs it can read holder.adapterPosition, which
     * is the same value convert bound.
     */
    protected abstract fun setItemData(holder: K, item: T)
    /**
     * With no data this returns false without reading the open list. Otherwise the result depends
     * only on the first open entry, if any, being zero or more.
     */
    fun hasItemOpened(): Boolean {
        if (data.isNotEmpty()) {
            val openItems = mItemManger!!.openItems
            return if (openItems.isNotEmpty() && openItems[0] > -1) true else false
        }
        return false
    }
}
