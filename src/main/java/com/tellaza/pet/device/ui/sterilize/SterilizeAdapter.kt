/*
 * Binds each SterilizeItemBean timer to a swipeable row that shows its start time, its duration
 * and an on/off switch. Taps are forwarded to the one OnSwipeItemClickListener that the owning
 * screen sets. A row tap, a long press and a switch tap are reported only when no row is swiped
 * open. In every case the handler then closes all open rows, so a tap while a row is open only
 * dismisses it. The delete button reports regardless of swipe state.
 */
package com.tellaza.pet.device.ui.sterilize

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.tellaza.base.adapter.BaseSwipeAdapter
import com.tellaza.common.db.entity.SterilizeItemBean
import com.tellaza.pet.device.R

class SterilizeAdapter(data: List<SterilizeItemBean>) :
    BaseSwipeAdapter<SterilizeItemBean, BaseViewHolder>(R.layout.device_item_sterilize, data) {

    /**
     * Tells the base swipe adapter which view inside the row layout is the SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe_layout

    private var listener: OnSwipeItemClickListener? = null



    fun setOnSwipeItemClickListener(listener: OnSwipeItemClickListener?) {
        this.listener = listener
    }

    override fun setItemData(
        helper: BaseViewHolder,
        item: SterilizeItemBean,
        position: Int
    ) {
        // Zero-padded, so hour 7 and minute 5 show as 07:05 rather than 7:5.
        helper.setText(
            R.id.text_time,
            String.format("%02d:%02d", item.getHour(), item.getMinute())
        )
        helper.setText(
            R.id.text_packet,
            mContext.getString(R.string.unit_time_minute, item.time.toString())
        )
        // Only an onOff value of 1 shows the switch as on; 0 or any other value shows it off.
        helper.setImageResource(
            R.id.img_switch,
            if (item.getOnOff() == 1) R.drawable.ic_switch_on else R.drawable.ic_switch_off
        )
        // The listener is nullable, so before setOnSwipeItemClickListener is called a tap only
        // closes open rows; position is the index at bind time.
        helper.getView<View>(R.id.cl_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!hasItemOpened()) {
                    listener?.onItemClick(position)
                }
                mItemManger.closeAllItems()
            }
        })
        helper.getView<View>(R.id.cl_item).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (!hasItemOpened()) {
                    listener?.onItemLongClick(position)
                }
                mItemManger.closeAllItems()
                return true
            }
        })
        helper.getView<View>(R.id.img_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!hasItemOpened()) {
                    listener?.onCheckItemClick(position)
                }
                mItemManger.closeAllItems()
            }
        })
        helper.getView<View>(R.id.btn_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onItemDeleteClick(position)
                mItemManger.closeAllItems()
            }
        })
        val swipeLayout: SwipeLayout = helper.getView(R.id.swipe_layout)
        // LayDown keeps the delete button fixed underneath while the top view slides over it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)
        swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {}
        })
    }



    interface OnSwipeItemClickListener {
        open fun onItemClick(position: Int)
        open fun onItemLongClick(position: Int)
        open fun onItemDeleteClick(position: Int)
        open fun onCheckItemClick(position: Int)
    }
}
