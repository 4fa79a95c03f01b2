/*
 * Binds each shared-pet member to a swipeable row, filling avatar, nickname, username and role
 * text, and forwards row taps, long presses and delete-button taps to one listener as adapter
 * positions. The constructor flag, together with each member's own authority, decides whether a
 * row can swipe open to reveal delete and whether a long press is forwarded. Every one of these
 * handlers closes all open rows after it runs.
 */
package com.tellaza.pet.pet.ui.member

import android.view.View
import app.image.loader.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.tellaza.base.adapter.BaseSwipeAdapter
import com.tellaza.common.db.entity.DeviceMemberBean
import com.tellaza.pet.pet.R

/**
 * 共享宠物的成员列表显示
 */
class PetMemberAdapter(list: MutableList<DeviceMemberBean>, private var authority: Boolean) : BaseSwipeAdapter<DeviceMemberBean, BaseViewHolder>(R.layout.pet_item_member, list) {
    /**
     * Stays null until setOnSwipeItemClickListener is called, and each callback below is skipped
     * while it is null.
     */
    private var listener: OnSwipeItemClickListener? = null

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    fun setOnSwipeItemClickListener(listener: OnSwipeItemClickListener) {
        this.listener = listener
    }
    override fun setItemData(helper: BaseViewHolder, item: DeviceMemberBean, position: Int) {
        val swipeLayout:SwipeLayout = helper.getView(R.id.swipe_layout)
        //显示头像
        ImageLoader.getInstance().loadImage(helper.getView(R.id.iv_header),item.avater)
        ImageLoader.getInstance().loadWithPlaceholder(helper.getView(R.id.iv_header),item.avater,R.mipmap.pic_default_secret)
        helper.setText(R.id.text_nickname,item.nickName)
        helper.setText(R.id.text_username,item.username)
        helper.setText(R.id.text_member_authority,item.getAuthString())

        //设置显示模式
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)
        //有权限才可滑动删除
        try {
            // A row can be swiped open only when the list-level flag is true and the member is not
            // an authority holder, so authority=true with an authority member still gives a fixed
            // row.
            swipeLayout.setSwipeEnabled(authority && !item.isAuthority())
        }catch (e:Exception){
            //出现异常时不允许滑动
            swipeLayout.setSwipeEnabled(false)
        }
        //添加滑动事件监听器
        swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
            }

        })
        //点击item事件监听
        helper.getView<View>(R.id.cl_item).setOnClickListener(View.OnClickListener {
            //没有展开的项时才响应点击
            if(!hasItemOpened()) listener?.onItemClick(position)
            // The position passed to the listener is the one captured when this row was bound.
            mItemManger.closeAllItems()
        })
        helper.getView<View>(R.id.cl_item).setOnLongClickListener(View.OnLongClickListener {
            //有权限才可删除
            if (!hasItemOpened() && authority && !item.isAuthority())
            // Without braces the condition guards only this call, so closing rows and consuming
            // the event happen on every long press.
            listener?.onItemLongClick(position)
            mItemManger.closeAllItems()
            return@OnLongClickListener true
        })
        helper.getView<View>(R.id.btn_delete).setOnClickListener(View.OnClickListener {
            listener?.onItemDeleteClick(position)
            mItemManger.closeAllItems()
        })

    }

    interface OnSwipeItemClickListener {
        fun onItemClick(position: Int)
        fun onItemDeleteClick(position: Int)

        fun onItemLongClick(position: Int)
    }
}
