/*
 * Adds swipe-to-reveal rows to a quick adapter by passing every swipe call to one
 * SwipeItemRecyclerMangerImpl built over this adapter. Subclasses give the swipe layout id for
 * each position and fill each row in setItemData. convert first binds the row's view to the
 * manager at the holder's adapter position, then passes only non-null items on, together with that
 * position.
 */
package com.tellaza.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes

abstract class BaseSwipeAdapter<T, K : BaseViewHolder>(layoutResId: Int, dataList: List<T>) :
        BaseQuickAdapter<T, K>(layoutResId, dataList), SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * Created at construction and read by every delegating method, so the open rows and the mode
     * are kept here. Giving it another value sends all later swipe calls to the new manager.
     */
    protected var mItemManger = SwipeItemRecyclerMangerImpl(this)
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
     * The swipe binding runs even when the item is null, so a recycled row still has its swipe
     * state bound to its current position.
     */
    override fun convert(helper: K, t: T) {
        // Bind the swipe layout state before filling in the item data
        mItemManger!!.bindView(helper.itemView, helper.adapterPosition)
        if (t == null) return
        setItemData(helper, t, helper.adapterPosition)
    }

    protected abstract fun setItemData(helper: K, t: T, position: Int)
    /**
     * Only the first entry of the open list is checked. For example, [3] gives true, while [-1]
     * and an empty list both give false.
     */
    fun hasItemOpened(): Boolean {
        val openItems = mItemManger!!.openItems
        if (openItems.isNotEmpty()) {
            return if (openItems[0] > -1) true else false
        }
        return false
    }

}
