/*
 * Shows a horizontal strip of pet avatars with an add-pet footer, plus a detail panel for the
 * selected pet. A selection starts either from tapping an avatar, which also moves a linked
 * ViewPager, or from the pager changing page, which moves the adapter's index and scrolls the
 * strip; both paths end in showPetInfo. The adapter's selector is the shared index that the
 * panel's click and updateData read, and updateData keeps it as it was.
 */
package com.tellaza.pet.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.widget.PetInfoView
import com.tellaza.pet.home.R

import app.image.loader.ImageLoader

import java.io.Serializable

class PetListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs,defStyleAttr) {

    /**
     * Created on the first setViewpager call and then reused, so the same instance can be removed
     * from an old pager before it is added to a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private var viewpager: ViewPager? = null
    /**
     * The adapter is built from this list object; updateData clears and refills it in place rather
     * than assigning a new list.
     */
    private var data: MutableList<PetInfoBean> = mutableListOf()
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: PetAdapter
    private lateinit var petInfoView: PetInfoView

    private lateinit var addPetHintTV: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.home_view_pet_list, this)
        recyclerView = findViewById(R.id.recycler)
        mAdapter = PetAdapter(data)
        // Runs after the adapter has stored the tapped position; moving the pager can then fire
        // onPageSelected, which sets the same position again and scrolls the strip.
        mAdapter.setSelectorListener(object : PetAdapter.OnSelectorListener {
            override fun selector(position: Int) {
                showPetInfo(data[position])
                viewpager?.run {
                    currentItem = position
                    adapter?.notifyDataSetChanged()
                }
            }
        })

        recyclerView.adapter = mAdapter
        petInfoView = findViewById(R.id.pet_show_view)
        petInfoView.setShow(false,false,true,true,false,false,true)

        // Opens the detail screen in edit mode for the selected pet; updateData hides this panel
        // while the list is empty.
        petInfoView.setOnClickListener {
            ARouter.getInstance().build("/pet/PetInfo")
                .withBoolean("PET_CHANGE_INFO",true)
                .withSerializable("PET_INFO_DATA", data[mAdapter.selector] as Serializable)
                .navigation()
        }

        orientation = VERTICAL

        initFooterView()
    }

    private fun initFooterView() {
        val view = LayoutInflater.from(context).inflate(R.layout.home_view_pet_add_header, null)
        addPetHintTV = view.findViewById(R.id.tv_hint)
        // The footer's hint text is shown or hidden by updateData, and a tap on the footer opens
        // breed selection.
        mAdapter.addFooterView(view, -1 ,HORIZONTAL)
        view.setOnClickListener {
            ARouter.getInstance().build("/pet/PetBreedSelector").navigation()
        }
    }

    private fun showPetInfo(bean: PetInfoBean) {
        // The panel takes this view's own current visibility rather than a fixed value.
        petInfoView.visibility = visibility
        petInfoView.setData(bean)
    }

    /**
     * Detaches the shared listener from any previous pager first, so an old pager keeps no
     * listener; passing null only detaches.
     */
    fun setViewpager(viewpager: ViewPager?) {
        this.viewpager?.let {
            pageChangeListener?.run {
                it.removeOnPageChangeListener(this)
            }
        }
        if(pageChangeListener == null) {
            pageChangeListener = PetPageChangeListener()
        }
        this.viewpager = viewpager
        viewpager?.addOnPageChangeListener(pageChangeListener!!)
    }

    internal inner class PetPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Pages past the last pet, such as page 3 when there are 3 pets, leave the selection
            // and the panel unchanged.
            if (position < mAdapter.data.size) {
                mAdapter.setSelectorPosition(position)
                val bean = mAdapter.getItem(position)
                bean?.let {
                    showPetInfo(it)
                }
                recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    fun updateData(list: List<PetInfoBean>) {
        data.clear()
        data.addAll(list)
        mAdapter.notifyDataSetChanged()

        // With an empty list only the add-pet hint shows; with pets the hint hides and the detail
        // panel shows.
        addPetHintTV.visibility = if(list.isNotEmpty()) View.GONE else View.VISIBLE
        petInfoView.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        // The previous selection is reused if it is still in range: with selector 1 and 3 new
        // pets, list[1] is shown, while with selector 2 and 2 pets nothing new is shown here.
        if (list.isNotEmpty() && mAdapter.selector < list.size) {
            showPetInfo(list[mAdapter.selector])
        }
    }

    class PetAdapter(data: List<PetInfoBean>) : BaseQuickAdapter<PetInfoBean, BaseViewHolder>(R.layout.home_item_pet, data) {

        /**
         * Adapter position of the highlighted avatar; it starts at the first item and is never
         * reset when the data changes.
         */
        var selector: Int = 0

        private var mOnSelectorListener: OnSelectorListener? = null

        interface OnSelectorListener {
            fun selector(position: Int)
        }

        fun setSelectorListener(listener: OnSelectorListener) {
            mOnSelectorListener = listener
        }

        fun setSelectorPosition(selector: Int) {
            this.selector = selector
            notifyDataSetChanged()
        }

        /**
         * Both branches set the scale and the border because rows are recycled, so a row that was
         * once selected must be reset when it is bound to another item.
         */
        override fun convert(helper: BaseViewHolder, item: PetInfoBean) {
            val avatar = helper.getView<RoundedImageView>(R.id.iv_header)
            val itemLayout = helper.getView<View>(R.id.ll_item)

            ImageLoader.getInstance().loadWithPlaceholder(avatar, item.avatar, com.tellaza.pet.pet.R.mipmap.ic_my_pet)

            if (selector == helper.adapterPosition) {
                itemLayout.scaleX = 1.5f
                itemLayout.scaleY = 1.5f

                avatar.setBorderColor(Color.parseColor("#00BDB3"))
            } else {
                itemLayout.scaleX = 1.0f
                itemLayout.scaleY = 1.0f

                avatar.setBorderColor(Color.parseColor("#434053"))
            }

            // The position is read when the click happens, not when the row is bound; without a
            // listener a tap does nothing, not even highlighting.
            helper.itemView.setOnClickListener {
                val position = helper.adapterPosition
                if (mOnSelectorListener != null) {
                    setSelectorPosition(position)
                    mOnSelectorListener!!.selector(position)
                }
            }
        }
    }
}
