/*
 * Shows a vertical list of advert images read from a JSON array cached in MMKV, with the first
 * advert's text as a heading. The view starts hidden. update() reads and parses the cache, shows
 * the view only when at least one advert was parsed, and hands the list to the adapter. Each
 * adapter row loads its image and opens the advert's URL through the web page route when tapped.
 * Nothing appears until update() is called.
 */
package com.tellaza.pet.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.loader.ImageLoader
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceAdvertBean
import com.tellaza.pet.device.R
import com.tencent.mmkv.MMKV

class DeviceAdvertListView : LinearLayout {
    private val mRecyclerView: RecyclerView
    private val mAdvertTv: TextView
    private val mCloseImg: ImageView
    private val mWebsiteTv: TextView
    private val mAdapter: AdvertAdapter

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.device_view_advert_list, this)
        mRecyclerView = findViewById(R.id.recycler)
        mAdvertTv = findViewById(R.id.tv_advert)
        mCloseImg = findViewById(R.id.iv_close)
        mWebsiteTv = findViewById(R.id.tv_website)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(SpaceDecoration(5))
        orientation = VERTICAL
        visibility = View.GONE
        mAdapter = AdvertAdapter()
        mRecyclerView.adapter = mAdapter
    }


    class AdvertAdapter : BaseQuickAdapter<DeviceAdvertBean, BaseViewHolder>(R.layout.device_item_advert) {
        override fun convert(helper: BaseViewHolder, item: DeviceAdvertBean) {
            ImageLoader.getInstance().loadImage(helper.getView(
                    R.id.iv_advert) as ImageView, item.image, null)
            // The listener is set again on every bind, so a recycled row always opens the URL of
            // the item it currently shows.
            helper.itemView.setOnClickListener {
                ARouter.getInstance().build("/web/Web").withString("INTENT_EXTRA_DATA", item.url).navigation()
            }
        }

    }

    fun update() {
        // This starts as an empty list, so a missing or blank cache entry and a parse failure all
        // leave the view hidden.
        var devices: MutableList<DeviceAdvertBean> = ArrayList()
        val json = MMKV.defaultMMKV().decodeString("device_advert_list", "")
        try {
            if (!json.isNullOrEmpty())
                // The TypeToken keeps the element type at runtime, so Gson builds DeviceAdvertBean
                // objects rather than generic maps.
                devices = Gson().fromJson(json, object : TypeToken<List<DeviceAdvertBean>>() {}.type)
        } catch (e: Exception) {
            AppLogger.e(e, "获取广告")
            devices = ArrayList()
        }

        visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE

        if (devices.isNotEmpty()) {
            // Only the first advert's text is shown; later entries add only their images.
            mAdvertTv.text = devices[0].text
        }

        setData(devices)
    }


    private fun setData(list: MutableList<DeviceAdvertBean>) {
        // Replaces the adapter's backing list in place and then redraws every row.
        mAdapter.data.clear()
        mAdapter.data.addAll(list)
        mAdapter.notifyDataSetChanged()

        mWebsiteTv.setOnClickListener { ARouter.getInstance().build("/web/Web").withString("INTENT_EXTRA_DATA", "") }
    }
}
