/*
 * Shows a pet's devices as list rows, choosing a feeder row or a video-device row by devType and
 * sending taps to device screens through ARouter. Types 4 and 1003 get a FeederViewHolder. Each
 * bind of a feeder row replaces that holder's observer on the view model's shared
 * feederDayLiveData, then asks the view model for the feeder's plan, so the matching response
 * redraws the row. Type 1005 rows show the online state and the name, and their video image opens
 * the video screen.
 */
package com.tellaza.pet.device.ui.home

import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanForDayBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.device.R
import com.tellaza.pet.device.ui.home.item.FeederViewHolder
import com.tellaza.pet.device.widget.FeedingPlanRecyclerView

import app.tuya.TuyaHomeManager

class HomeDeviceAdapter(
    data: MutableList<DeviceInfoBean>,
    private var petInfoBean: PetInfoBean?,
    private val mViewModel: HomeDeviceViewModel?,
    private val lifecycleOwner: LifecycleOwner?
) : BaseMultiItemQuickAdapter<DeviceInfoBean, BaseViewHolder>(data) {

    /**
     * Keyed by holder so that a recycled holder's old observer is removed before a new one is
     * added. Without this, observers would pile up on the shared LiveData and old ones would keep
     * writing their earlier item into the reused holder.
     */
    private val feederObservers = HashMap<BaseViewHolder, Observer<BaseResponse<FeederPlanForDayBean>>>()

    init {
        // Device types 4 and 1003 use the feeder layout, all others the hurl food layout
        addItemType(0, R.layout.device_item_device_type_hurl_food)
        addItemType(1, R.layout.device_item_device_type_hurl_food)
        addItemType(2, R.layout.device_item_device_type_hurl_food)
        addItemType(3, R.layout.device_item_device_type_hurl_food)
        addItemType(4, R.layout.device_item_device_type_feeder)
        addItemType(5, R.layout.device_item_device_type_hurl_food)
        addItemType(1005, R.layout.device_item_device_type_hurl_food)
        addItemType(1003, R.layout.device_item_device_type_feeder)
    }

    /**
     * Feeder types must get a FeederViewHolder, or the `is FeederViewHolder` check in convert
     * fails and the row is never filled. Every other type uses the base holder inflated from the
     * layouts registered in init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when(viewType) {
        4,
        1003 -> {
            FeederViewHolder(parent)
        }
        else -> {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Feeder types open the plan history screen with the device and pet. Type 1005 opens the same
     * video screen as gotoVideo. Any other devType does nothing.
     */
    private fun gotoDevice(bean: DeviceInfoBean){
        when(bean.devType){
            4,
            1003 -> {

                ARouter.getInstance()
                    .build("/device/FeederPlanHistory")
                    .withSerializable("DEVICE_DATA", bean)
                    .withSerializable("PET_INFO_DATA", petInfoBean)
                    .navigation()
            }
            1005 -> {
                // The P2P type is looked up from the device's tuyaDevId at tap time and passed as
                // INTENT_EXTRA_DATA.
                val p2pType = TuyaHomeManager.getP2pType(bean.tuyaDevId)
                ARouter.getInstance()
                    .build("/device/VideoTuya")
                    .withSerializable("DEVICE_DATA", bean)
                    .withSerializable("PET_INFO_DATA", petInfoBean)
                    .withSerializable("INTENT_EXTRA_DATA", p2pType)
                    .navigation()
            }
        }
    }

    private fun gotoVideo(bean: DeviceInfoBean) {
        val p2pType = TuyaHomeManager.getP2pType(bean.tuyaDevId)
        ARouter.getInstance()
            .build("/device/VideoTuya")
            .withSerializable("DEVICE_DATA", bean)
            .withSerializable("PET_INFO_DATA", petInfoBean)
            .withSerializable("INTENT_EXTRA_DATA", p2pType)
            .navigation()
    }

    /**
     * Returns early when the bound layout has no view with this id, so it can be called with
     * layouts that lack the label. Both the text and its color follow isOnline.
     */
    private fun showOnline(holder: BaseViewHolder, @IdRes id: Int, isOnline: Boolean) {
        if (holder.getView<View>(id) == null) {
            return
        }
        holder.setText(id, if (isOnline) R.string.online else R.string.offline)
        holder.setTextColor(
            id,
            ContextCompat.getColor(
                mContext,
                if (isOnline) R.color.device_online else R.color.device_offline
            )
        )
    }


    override fun convert(helper: BaseViewHolder, item: DeviceInfoBean) {
        when(item.devType){
            4,
            1003 -> {
                if (helper is FeederViewHolder) {
                    helper.setData(item)
                    // With no lifecycleOwner, no observer is attached, and the row is filled only
                    // by the setData call above.
                    lifecycleOwner?.let { lifecycleOwner ->
                        feederObservers.remove(helper)?.let { mViewModel?.feederDayLiveData?.removeObserver(it) }
                        val observer = object : Observer<BaseResponse<FeederPlanForDayBean>>{
                            override fun onChanged(response: BaseResponse<FeederPlanForDayBean>) {
                                // All feeder rows observe the same LiveData, so every response
                                // reaches every observer. Example: feeders A and B are both bound,
                                // and a response for B arrives; only B's observer matches the uid
                                // and rebinds its row with its own item.
                                if (item.uid == response.data.uid) {
                                    helper.setData(item)
                                }
                            }
                        }
                        feederObservers[helper] = observer
                        mViewModel?.feederDayLiveData?.observe(lifecycleOwner, observer)
                    }
                }
                // Listeners are set again on each bind and replace the earlier ones, so each
                // lambda captures the item now shown in the recycled view.
                helper.itemView.findViewById<RoundedImageView>(R.id.iv_feeder_video).setOnClickListener {
                    gotoVideo(item)
                }
                helper.itemView.findViewById<ConstraintLayout>(R.id.layout_feeder).setOnClickListener {
                    gotoDevice(item)
                }
                // The add button opens the plan list with only the device. A tap on the list or on
                // an item goes to the same history screen as the row.
                helper.itemView.findViewById<FeedingPlanRecyclerView>(R.id.recycler_plane).setOnItemClickListener(object : FeedingPlanRecyclerView.OnItemClickListener{
                    override fun onAddClick() {
                        ARouter.getInstance().build("/device/FeederPlanList")
                            .withSerializable("DEVICE_DATA", item)
                            .navigation()
                    }

                    override fun onClick() {
                        gotoDevice(item)
                    }

                    override fun onItemClick(position: Int) {
                        gotoDevice(item)
                    }

                })

                // A plan request is made on every bind, so scrolling a feeder back into view
                // requests it again. The result comes back through the feederDayLiveData observer
                // registered above.
                mViewModel?.getFeederPlan(item.uid)
            }
            1005 -> {
                showOnline(helper, R.id.tv_device_online, item.isOnline)
                helper.setText(R.id.tv_device_name, item.devName)
                helper.itemView.findViewById<RoundedImageView>(R.id.iv_hurl_video).setOnClickListener {
                    gotoVideo(item)
                }
            }
        }

    }
}
