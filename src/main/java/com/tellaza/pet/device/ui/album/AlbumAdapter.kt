/*
 * Binds each date group to a row whose nested PhotoGridRecycleView shows that group's photos. It
 * also holds the edit flag, the select-all flag and one selection list used by every row. The
 * activity reads, fills and clears that list for select-all and delete. Photo taps inside a grid
 * go to the registered listener together with the row's position.
 */
package com.tellaza.pet.device.ui.album

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.AlbumBean
import com.tellaza.pet.device.widget.PhotoGridRecycleView

class AlbumAdapter(data: MutableList<AlbumBean>) :
    BaseQuickAdapter<AlbumBean, BaseViewHolder>(R.layout.device_item_album, data) {
    private var mIsEdit = false

    val selectorList = mutableListOf<AlbumBean.PhotoInfoBean>()

    private var mIsAll = false

    private var mOnPhotoItemClickListener: OnPhotoItemClickListener? = null

    fun isIsEdit(): Boolean {
        return mIsEdit
    }

    fun setIsEdit(mIsEdit: Boolean) {
        this.mIsEdit = mIsEdit
        // Redraws every row, so each grid is bound again with the new edit flag.
        notifyDataSetChanged()
    }

    fun isIsAll(): Boolean {
        return mIsAll
    }

    fun setIsAll(mIsAll: Boolean) {
        // Does not redraw anything; onAllClick calls notifyDataSetChanged itself after changing
        // the flag.
        this.mIsAll = mIsAll
    }

    fun setPhotoItemClickListener(listener: OnPhotoItemClickListener) {
        mOnPhotoItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AlbumBean) {
        helper.setText(R.id.text_title, item.date)
        val recycleView = helper.getView<PhotoGridRecycleView>(R.id.recycler_photo)
        recycleView.setData(item.list)
        // Every row gets the same list object, so a selection in any grid is the one list the
        // activity deletes from.
        recycleView.setSelectorList(selectorList)
        recycleView.setIsEdit(mIsEdit)
        // adapterPosition is read when the tap happens, not when the row is bound, so it gives the
        // row's current position.
        recycleView.setOnItemListener { adapter, view, position ->
            mOnPhotoItemClickListener?.onItemPhotoClick(helper.adapterPosition, position)
        }
    }

    interface OnPhotoItemClickListener {
        fun onItemSelectorClick(position: Int)
        fun onItemPhotoClick(groupPosition: Int, photoPosition: Int)
    }

}
