/*
 * Binds each feeding plan entry to a swipeable row and passes taps on the row, its switch and its
 * delete button to one listener set from outside. setItemData fills the text and switch image,
 * then attaches handlers that capture the bound position. The row, long-press and switch handlers
 * report only when hasItemOpened() returns false, so a tap on an open row just closes it. Every
 * handler ends with closeAllItems().
 */
package com.tellaza.pet.device.ui.feeder.plan.list

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.tellaza.base.adapter.BaseSwipeAdapter
import com.tellaza.common.db.entity.FeederPlanItemBean
import com.tellaza.pet.device.R

/**
 * FeederPlanAdapter
 * @描述 喂食器喂食计划列表适配器
 */
class FeederPlanAdapter(data: List<FeederPlanItemBean>) :
    BaseSwipeAdapter<FeederPlanItemBean, BaseViewHolder>(R.layout.device_item_feeder_plan, data) {

    /**
     * Null until setOnSwipeItemClickListener is called, and every callback uses a safe call, so
     * events before then are dropped.
     */
    private var listener: OnSwipeItemClickListener? = null

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    override fun setItemData(helper: BaseViewHolder, item: FeederPlanItemBean, position: Int) {
        // Both fields are zero-padded to two digits, so hour 7 and minute 5 show as 07:05.
        helper.setText(R.id.text_time, String.format("%02d:%02d", item.hour, item.minute))
        helper.setText(R.id.text_name, item.feedName)
        helper.setText(
            R.id.text_packet,
            helper.itemView.context.getString(
                R.string.unit_packer,
                item.packet.toString()
            )
        )
        // Only onOff equal to 1 shows the on image; 0 or any other value shows off.
        helper.setImageResource(
            R.id.img_switch, if (item.onOff == 1) {
                R.drawable.ic_switch_on
            } else {
                R.drawable.ic_switch_off
            }
        )

        // Any exception from reading or setting the weekday text is swallowed, and the handlers
        // below are still attached.
        try {
            helper.setText(R.id.text_week, item.weeksStr)
        } catch (e: Exception) {
            // no-op
        }

        helper.getView<View>(R.id.cl_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The position here is the one captured when the row was bound, not looked up
                    // at click time.
                    if (!hasItemOpened()) {
                        listener?.onItemClick(position)
                    }
                    mItemManger.closeAllItems()
                }
            })

        helper.getView<View>(R.id.cl_item)
            .setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if (!hasItemOpened()) {
                        listener?.onItemLongClick(position)
                    }
                    mItemManger.closeAllItems()
                    // Returning true consumes the long press.
                    return true
                }

            })

        helper.getView<View>(R.id.img_switch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!hasItemOpened()) {
                        listener?.onCheckItemClick(position)
                    }
                    mItemManger.closeAllItems()
                }
            })

        helper.getView<View>(R.id.btn_delete)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Unlike the other handlers, delete has no hasItemOpened() check, so it
                    // reports while the row is swiped open.
                    listener?.onItemDeleteClick(position)
                    mItemManger.closeAllItems()
                }
            })

        (helper.getView<View>(R.id.swipe_layout) as SwipeLayout).run {
            showMode = SwipeLayout.ShowMode.LayDown
            addSwipeListener(object : SimpleSwipeListener() {
                override fun onOpen(layout: SwipeLayout) {
                    // no-op
                }
            })
        }
    }

    interface OnSwipeItemClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
        fun onCheckItemClick(position: Int)
        fun onItemDeleteClick(position: Int)
    }

    /**
     * 设置 OnSwipeItemClickListener
     * @param listener 监听
     */
    fun setOnSwipeItemClickListener(listener: OnSwipeItemClickListener?) {
        this.listener = listener
    }

}
