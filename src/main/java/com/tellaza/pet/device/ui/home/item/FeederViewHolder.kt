/*
 * Binds one feeder device row in a RecyclerView. setData fills the name and the online state, and
 * shows the video area only for devType 1003. It then calls refresh on the plan list and starts
 * getFeeder. getFeeder reads the saved day plan for the device uid from the local database on the
 * io scheduler. It switches to the main thread and, when a row exists, showFeederUi fills the plan
 * list, the status text and the meal counters. When no row exists or the query fails, the row
 * keeps whatever the plan views already show.
 */
package com.tellaza.pet.device.ui.home.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.tellaza.common.db.entity.DeviceInfoBean
import com.tellaza.common.db.entity.FeederPlanForDayBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.pet.data.greendao.gen.FeederPlanForDayBeanDao
import com.tellaza.pet.device.R
import com.tellaza.pet.device.widget.FeedingPlanRecyclerView

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FeederViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.device_item_device_type_feeder, parent, false)
    ) {

    @ColorInt
    private fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(itemView.context, id)
    }

    /**
     * Uses a Maybe so a missing row ends with onComplete instead of an error. unique() gives the
     * single row matching the uid, or null.
     */
    private fun getFeeder(uid: String) {
        Maybe.create<FeederPlanForDayBean> { em ->
            val helper = AppDbHelper()
            try {
                val dataBean = helper.daoSession.feederPlanForDayBeanDao
                    .queryBuilder()
                    .where(FeederPlanForDayBeanDao.Properties.Uid.eq(uid))
                    .unique()
                if (dataBean == null) {
                    em.onComplete()
                } else {
                    em.onSuccess(dataBean)
                }
            } finally {
                helper.close()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MaybeObserver<FeederPlanForDayBean> {
                override fun onSuccess(t: FeederPlanForDayBean) {
                    showFeederUi(t)
                }

                // No saved plan for this uid, so showFeederUi is not called.
                override fun onComplete() {
                }

                // Query errors are dropped without logging, leaving the views unchanged.
                override fun onError(t: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {

                }
            })

    }

    private fun showFeederUi(bean: FeederPlanForDayBean) {
        itemView.findViewById<FeedingPlanRecyclerView>(R.id.recycler_plane)
            .setData(bean)
        // Shares the food-shortage text between free values 0 and 101. 102 and 103 each have their
        // own text, and any other value uses the surplus-percent text.
        itemView.findViewById<TextView>(R.id.tv_feed_remake).text = when (bean.free) {
            0 -> itemView.context.getString(R.string.device_feeder_plan_food_shortage)
            101 -> itemView.context.getString(R.string.device_feeder_plan_food_shortage)
            102 -> itemView.context.getString(R.string.device_feeder_plan_food_stuck)
            103 -> itemView.context.getString(R.string.device_feeder_plan_food_grain_failure)
            else -> itemView.context.getString(R.string.device_feeder_plan_food_surplus_percent)
        }
        // Colours the four error values (0, 101, 102 and 103) red, and any other value uses the
        // primary colour.
        itemView.findViewById<TextView>(R.id.tv_feed_remake).setTextColor(when (bean.free) {
            0 -> getColor(android.R.color.holo_red_dark)
            101 -> getColor(android.R.color.holo_red_dark)
            102 -> getColor(android.R.color.holo_red_dark)
            103 -> getColor(android.R.color.holo_red_dark)
            else -> getColor(R.color.base_colorPrimary)
        })
        // Counts the meals still to come: planCount 5 with executedCount 2 shows "3".
        val remOrder = bean.planCount - bean.executedCount
        itemView.findViewById<TextView>(R.id.tv_feeding_count).text = itemView.context
            .getString(R.string.device_feeder_plan_food_surplus_meal, remOrder.toString())
        itemView.findViewById<TextView>(R.id.tv_feed_total).text = itemView.context
            .getString(R.string.device_feeder_plan_plan_count_total_count_today,
                bean.planCount.toString())
    }

    private fun showOnline(@IdRes id: Int, online: Boolean) {
        // setText and setTextColor come from BaseViewHolder and take the view id directly.
        setText(id, if (online) R.string.online else R.string.offline)
        setTextColor(
            id,
            getColor(if (online) R.color.device_online else R.color.device_offline)
        )
    }

    fun setData(item: DeviceInfoBean) {
        showOnline(R.id.tv_online, item.isOnline)
        setText(R.id.tv_device_name, item.devName)
        setText(R.id.tv_device_feeder_name, item.devName)
        itemView.findViewById<ConstraintLayout>(R.id.layout_feeder_video).visibility =
            if (item.devType == 1003) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Runs before getFeeder starts the asynchronous query, so it always happens before any new
        // plan data is set on the list.
        itemView.findViewById<FeedingPlanRecyclerView>(R.id.recycler_plane).refresh()

        getFeeder(item.uid)
    }
}
