/*
 * The fragment shows unread message counts as badges on three rows and opens a message screen when
 * a row is tapped. initView binds a QBadgeView to each row's icon and routes each row's click
 * through ARouter. initDataObserver watches the view model's unread counts, updates the three
 * badges and posts the total to the event bus. onResume asks the view model for fresh counts, and
 * the result arrives through that observer, so the lateinit badges must already be bound in
 * initView before any count comes in.
 */
package com.tellaza.pet.message.ui

import android.view.View
import androidx.lifecycle.Observer
import app.event.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.mvvm.view.MVVMBaseFragment
import com.tellaza.pet.message.MessageViewModel
import com.tellaza.pet.message.R
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * The message tab: the system, alarm and operation rows, each with its unread count. The counts
 * are fetched again on every resume, and their total goes to the main screen's badge.
 */
@Route(path = "/message/Message")
class MessageFragment : MVVMBaseFragment<MessageViewModel>() {

    private lateinit var systemBadge: Badge
    private lateinit var alarmBadge: Badge
    private lateinit var optBadge: Badge

    override fun getLayoutId(): Int = R.layout.message_fragment_message

    override fun initView() {
        val root = requireView()
        systemBadge = QBadgeView(requireContext()).bindTarget(root.findViewById(R.id.iv_system))
        alarmBadge = QBadgeView(requireContext()).bindTarget(root.findViewById(R.id.iv_alarm))
        optBadge = QBadgeView(requireContext()).bindTarget(root.findViewById(R.id.iv_opt))
        root.findViewById<View>(R.id.rl_system_notify).setOnClickListener {
            ARouter.getInstance().build("/message/system").navigation()
        }
        root.findViewById<View>(R.id.rl_alarm_notify).setOnClickListener {
            ARouter.getInstance().build("/message/alarm").navigation()
        }
        root.findViewById<View>(R.id.rl_opt_notify).setOnClickListener {
            ARouter.getInstance().build("/message/opt").navigation()
        }
    }

    override fun initDataObserver() {
        // viewLifecycleOwner ties the observer to this view's lifetime, so a recreated view gets
        // one new observer instead of stacking old ones.
        mViewModel.unreadMsgCount.observe(viewLifecycleOwner, Observer {
            val count = it.data
            // In QBadgeView a number of 0 hides the badge.
            systemBadge.setBadgeNumber(count.systemMsgCount)
            alarmBadge.setBadgeNumber(count.alarmMsgCount)
            optBadge.setBadgeNumber(count.optMsgCount)
            // The server's totalMsgCount is posted as given, not summed from the three counts
            // here.
            LiveEventBus.post("BUS_TAG_MAIN_MESSAGE_COUNT", count.totalMsgCount)
        })
    }

    override fun onResume() {
        super.onResume()
        // Coming back from any of the three routed screens resumes this fragment, which refetches
        // the counts.
        mViewModel.getUnreadMessageCount()
    }
}
