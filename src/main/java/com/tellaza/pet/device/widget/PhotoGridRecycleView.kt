/*
 * A non-scrolling grid shows photo and video thumbnails and offers an edit mode for picking
 * several items. The view builds its adapter once at construction. After that, setData replaces
 * the items, setIsEdit shows or hides every checkbox by rebinding, and setSelectorList swaps in a
 * list that taps then change in place. Outside edit mode, a cover tap is passed to the item
 * listener with the tapped position. Nested scrolling is off and both touch handlers return false.
 */
package com.tellaza.pet.device.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.AlbumBean.PhotoInfoBean

class PhotoGridRecycleView : RecyclerView {
    /**
     * Three columns are used when the layout manager is created, and setSpanCount later changes
     * both this value and the manager.
     */
    private var spanCount: Int = 3


    /**
     * Items are added and removed through contains and remove, so PhotoInfoBean equality decides
     * whether an item counts as selected. A list passed to setSelectorList is changed directly, so
     * the caller sees the selections without any callback.
     */
    private var mSelectorList = mutableListOf<PhotoInfoBean>()
    private var mIsEditFlag = false
    private var mAdapter: PhotoBaseQuickAdapter? = null
    private val mDataList = mutableListOf<PhotoInfoBean>()
    private var mItemClickListener: BaseQuickAdapter.OnItemClickListener? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, spanCount)
        // Three dp are converted to pixels for the current screen before being used as the spacing
        // between cells.
        addItemDecoration(SpaceDecoration(SizeUtils.dp2px(3f)))
        initData(mDataList)

    }

    private fun initData(dataList: MutableList<PhotoInfoBean>) {
        mAdapter = PhotoBaseQuickAdapter(dataList)
        adapter = mAdapter
    }

    // Touch events are not consumed here so they reach the parent and the item views
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    fun setData(dataList: MutableList<PhotoInfoBean>) {
        // This replaces the adapter's data; mDataList only supplies the empty starting list.
        mAdapter!!.setNewData(dataList)
    }

    fun setIsEdit(isEdit: Boolean) {
        mIsEditFlag = isEdit
        // Rebinding every item makes convert read the new flag and show or hide each checkbox.
        mAdapter!!.notifyDataSetChanged()
    }

    fun setOnItemListener(itemClickListener: BaseQuickAdapter.OnItemClickListener?) {
        mItemClickListener = itemClickListener
    }

    /**
     * The checkmarks already on screen are not redrawn until the next bind, for example after
     * setIsEdit or setData.
     */
    fun setSelectorList(selectorList: MutableList<PhotoInfoBean>) {
        mSelectorList = selectorList
    }

    fun setSpanCount(count: Int) {
        spanCount = count
        (layoutManager as? GridLayoutManager)?.spanCount = count
    }

    inner class PhotoBaseQuickAdapter(dataList: MutableList<PhotoInfoBean>?) : BaseQuickAdapter<PhotoInfoBean, BaseViewHolder>(R.layout.device_item_monitor_file, dataList) {
        /**
         * This runs on every bind, and the click listeners are recreated each time so they capture
         * the item currently shown in this holder.
         */
        override fun convert(homeHolder: BaseViewHolder, item: PhotoInfoBean) {
            val ivPlay = homeHolder.getView<View>(R.id.iv_video)
            // Only a type equal to "video" shows the play icon; any other type, including null,
            // hides it.
            ivPlay.visibility = if (TextUtils.equals("video", item.type)) View.VISIBLE else View.GONE
            homeHolder.setVisible(R.id.iv_choose, mIsEditFlag)
            val ivCover = homeHolder.getView<ImageView>(R.id.iv_cover)
            val ivChoose = homeHolder.getView<ImageView>(R.id.iv_choose)
            ivChoose.setImageResource(if (mSelectorList.contains(item)) R.drawable.ic_check_blue else R.drawable.ic_check_gray)
            ivCover.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // When no item listener has been set, cover taps do nothing, even in edit
                    // mode.
                    if (mItemClickListener != null) {
                        if (mIsEditFlag) {
                            if (mSelectorList.contains(item)) {
                                mSelectorList.remove(item)
                            } else {
                                mSelectorList.add(item)
                            }

                            ivChoose.setImageResource(if (mSelectorList.contains(item)) R.drawable.ic_check_blue else R.drawable.ic_check_gray)
                        } else {
                            // The position is read when the tap happens, not at bind time, so it
                            // follows any later shifts in the list.
                            mItemClickListener!!.onItemClick(mAdapter, homeHolder.itemView, homeHolder.adapterPosition)
                        }
                    }
                }
            })
            // The checkbox toggles membership whatever the mode or listener. For example, the
            // first tap adds the item and shows the blue check, and a second tap removes it and
            // shows gray again.
            ivChoose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mSelectorList.contains(item)) {
                        mSelectorList.remove(item)
                    } else {
                        mSelectorList.add(item)
                    }

                    ivChoose.setImageResource(if (mSelectorList.contains(item)) R.drawable.ic_check_blue else R.drawable.ic_check_gray)
                }
            })
            // Videos are loaded as a bitmap and fall back to bg_home on error, while photos load
            // without an error image. Neither is cached on disk.
            if (TextUtils.equals("video", item.type)) {
                Glide.with(homeHolder.itemView.context).asBitmap().load(item.file).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.bg_home).into(ivCover)
            } else {
                Glide.with(homeHolder.itemView.context).load(item.file).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCover)
            }

        }
    }
}
