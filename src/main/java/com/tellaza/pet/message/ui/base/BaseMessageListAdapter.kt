/*
 * Binds message sections into a swipeable list of header rows and message rows. Taps, long presses
 * and delete-button clicks on a row go to one optional listener, by adapter position. Every
 * handler closes all open swipe items after it runs.
 */
package com.tellaza.pet.message.ui.base

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.tellaza.base.adapter.BaseSwipeSectionAdapter
import com.tellaza.pet.message.R
import com.tellaza.pet.message.model.MessageBean
import com.tellaza.pet.message.model.MessageSection
import java.util.Calendar
import java.util.TimeZone

class BaseMessageListAdapter(data: List<MessageSection>) :
    BaseSwipeSectionAdapter<MessageSection, BaseViewHolder>(
        R.layout.message_item_message,
        R.layout.message_item_message_head, data
    ) {

    /**
     * Holds the single receiver of row events; when it is null, each handler only closes open
     * items.
     */
    private var listener: OnSwipeItemClickListener? = null

    /**
     * Returns the same swipe layout id whatever the position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    /**
     * 设置item的点击监听
     * @param listener
     */
    fun setOnSwipeItemClickListener(listener: OnSwipeItemClickListener?) {
        this.listener = listener
    }

    override fun convertHead(helper: BaseViewHolder, item: MessageSection) {
        helper.setText(R.id.text_head, item.header)
    }

    override fun setItemData(helper: BaseViewHolder, item: MessageSection) {
        // The cast expects each message row's section to carry a MessageBean; any other payload
        // throws ClassCastException.
        val bean = item.t as MessageBean
        helper.setText(R.id.text_title, bean.title)
        helper.setText(R.id.text_content, bean.msg)
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()

        helper.setText(R.id.text_time, bean.timeStr)
        // The red dot is visible only when unRead equals 0; any other value hides it.
        helper.setVisible(R.id.view_red_dot, bean.unRead == 0)
        // While any swipe item is open, a tap does not reach the listener and only closes the open
        // items. adapterPosition is read at click time, so it follows moves made since binding.
        helper.getView<View>(R.id.cl_item).setOnClickListener { v: View? ->
            if (!hasItemOpened() && listener != null) {
                listener!!.onItemClick(helper.adapterPosition)
            }
            mItemManger.closeAllItems()
        }
        helper.getView<View>(R.id.cl_item).setOnLongClickListener { v: View? ->
            if (!hasItemOpened() && listener != null) {
                listener!!.onItemLongClick(helper.adapterPosition)
            }
            mItemManger.closeAllItems()
            true
        }
        // Delete is forwarded even while items are open, then every item is closed.
        helper.getView<View>(R.id.btn_delete).setOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.onItemDeleteClick(helper.adapterPosition)
            }
            mItemManger.closeAllItems()
        }
        val layout = helper.getView<SwipeLayout>(R.id.swipe_layout)
        layout.showMode = SwipeLayout.ShowMode.LayDown
        layout.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {}
        })
    }

    interface OnSwipeItemClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
        fun onItemDeleteClick(position: Int)
    }
}
