/*
 * Binds each pet to a swipeable row and forwards row, share and delete taps, by adapter position,
 * to a single OnSwipeItemClickListener. setItemData loads the avatar and fills the pet view. It
 * uses isAuthority to pick the share button's label (pet_shared or administrator) and to show or
 * hide the share link, and it attaches new click listeners on every bind. Every tap ends by
 * closing all open swipe rows through mItemManger. Row taps are forwarded only while no row is
 * open, so the first tap on a list with an open row just closes it.
 */
package com.tellaza.pet.pet.ui.list

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.SimpleSwipeListener
import com.tellaza.base.adapter.BaseSwipeAdapter
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.widget.PetInfoView
import com.tellaza.pet.pet.R
import app.image.loader.ImageLoader

class PetInfoAdapter(data: List<PetInfoBean>) : BaseSwipeAdapter<PetInfoBean, BaseViewHolder>(R.layout.pet_item_info, data) {

    /**
     * Optional; with no listener set, taps still close open rows but are not reported.
     */
    private var listener: OnSwipeItemClickListener? = null
    /**
     * Tells the base class which view in the row layout is the SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    fun setOnSwipeItemClickListener(listener: OnSwipeItemClickListener) {
        this.listener = listener
    }

    override fun setItemData(helper: BaseViewHolder, item: PetInfoBean, position: Int) {
        // 加载头像
        val loader = ImageLoader.instance
        loader.loadWithPlaceholder(
            helper.getView<ImageView>(R.id.iv_header),
            item.avatar,
            R.mipmap.pic_default_secret
        )

        //显示宠物详情
        helper.getView<PetInfoView>(R.id.pet_show_view)
            .setShow(true, false, true, false, false, false, false)
            .setData(item)

        //共享操作修改
        helper.setText(R.id.btn_share, if (item.isAuthority) R.string.pet_shared else R.string.administrator)

        //直接显示分享
        helper.setVisible(R.id.tv_share_pet, item.isAuthority)


        val layout = helper.getView<SwipeLayout>(R.id.swipe_layout)
        layout.setShowMode(SwipeLayout.ShowMode.LayDown)
        layout.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
            }
        })

        val itemView = helper.itemView
        // position is captured at bind time, so the listener reports the position this row had
        // when it was last bound.
        itemView.findViewById<ConstraintLayout>(R.id.cl_item).setOnClickListener {
            // A tap while any row is open only closes rows; the listener is not called.
            if (!hasItemOpened()) {
                if (listener != null)
                    listener!!.onItemClick(position)
            }
            mItemManger.closeAllItems()
        }
        // Returning true consumes the long press, so it is not also delivered as a click.
        itemView.findViewById<ConstraintLayout>(R.id.cl_item).setOnLongClickListener {
            if (!hasItemOpened()) {
                if (listener != null)
                    listener!!.onItemLongClick(position)
            }
            mItemManger.closeAllItems()
            true
        }

        itemView.findViewById<Button>(R.id.btn_share).setOnClickListener {
            if (listener != null)
                listener!!.onItemShareClick(position)
            mItemManger.closeAllItems()
        }

        // The visible share link and the swipe share button both report onItemShareClick.
        itemView.findViewById<TextView>(R.id.tv_share_pet).setOnClickListener {
            if (listener != null)
                listener!!.onItemShareClick(position)
            mItemManger.closeAllItems()
        }

        // Delete only reports the position and closes the rows; the adapter itself removes
        // nothing.
        itemView.findViewById<Button>(R.id.btn_delete).setOnClickListener {
            if (listener != null)
                listener!!.onItemDeleteClick(position)
            mItemManger.closeAllItems()
        }


    }


    /**
     * Every callback receives the adapter position captured when the row was bound.
     */
    interface OnSwipeItemClickListener {
        fun onItemClick(position: Int)

        fun onItemLongClick(position: Int)

        fun onItemDeleteClick(position: Int)

        fun onItemShareClick(position: Int)
    }

}
