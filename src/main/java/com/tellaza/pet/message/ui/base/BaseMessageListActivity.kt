/*
 * Base screen for one type of message list, where subclasses supply the type through
 * getMessageType. A pull-to-refresh loads that type from MessageViewModel, a tap opens a target
 * chosen by the message's openType, and a long press or swipe delete asks for confirmation first.
 * The view model reports results through LiveData, and the observers update mDataList and the
 * adapter. Because of this, list positions passed to the view model must still match the list when
 * the result arrives.
 */
package com.tellaza.pet.message.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.common.mvvm.view.MVVMBaseListActivity
import com.tellaza.common.widget.dialog.ConfirmDialog
import com.tellaza.common.widget.dialog.ConfirmDialog.ItemClickListener
import com.tellaza.pet.message.MessageViewModel
import com.tellaza.pet.message.R
import com.tellaza.pet.message.model.MessageBean
import com.tellaza.pet.message.model.MessageSection
import com.tellaza.pet.message.widget.dialog.ShareDeviceDialog

/***
 * 消息列表页面基类
 */
abstract class BaseMessageListActivity<MV : MessageViewModel> :
    MVVMBaseListActivity<MV, MessageSection>() {
    /**
     * Cached from getMessageType; it stays 0 until onCreate has set it.
     */
    private var messageType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageType = getMessageType()
    }

    override fun getLayoutId(): Int {
        return R.layout.message_activity_base_list
    }

    override fun initDataObserver() {
        // Read state can change for one row or for all rows, so the whole list is redrawn.
        mViewModel.readMsgLiveData.observe(this, Observer { d -> mAdapter.notifyDataSetChanged() })
        mViewModel.delMsgLiveData.observe(this, Observer { d ->
            if (d.data!! < mDataList.size) {
                mDataList.removeAt(d.data!!)
                mAdapter.notifyItemRemoved(d.data!!)
                // Reloaded so that a section left empty loses its header.
                mViewModel.loadMessage(messageType)
            }
        })
        mViewModel.readAllMsgLiveData.observe(this, Observer { d -> mAdapter.notifyDataSetChanged() })
        mViewModel.deviceLiveData.observe(this, Observer { d -> })
    }

    override fun initView() {
        super.initView()
        // Starts the first load at once through the refresh callback; load-more is off, so
        // onRefresh is the only way the list fills.
        getSmartRefreshLayout().autoRefresh()
        getSmartRefreshLayout().setEnableLoadMore(false)
        findViewById<View>(R.id.btn_delete_all).setOnClickListener(View.OnClickListener { deleteAll() })
    }

    /**
     * Despite its name, this marks every listed message of this type as read rather than deleting
     * anything; with an empty list no dialog appears.
     */
    private fun deleteAll() {
        if (mDataList.isEmpty()) {
            return
        }
        ConfirmDialog.Builder(this)
            .setContentStr(getString(R.string.message_list_confirm_read_all, title.toString()))
            .setCancel(
                getString(R.string.cancel),
                ItemClickListener { dialog -> dialog.dismiss() })
            .setConfirmStr(getString(R.string.confirm), ItemClickListener { dialog ->
                dialog.dismiss()
                mViewModel.readAllMessage(messageType, mDataList)
            }
            ).build().show()
    }

    private fun handlerMessage(data: MessageBean?, position: Int) {
        data ?: return
        // Any unRead value other than 1 triggers readMessage, which reports back through
        // readMsgLiveData.
        if (data.unRead != 1) {
            mViewModel.readMessage(position, data)
        }
        val parameter = data.parameter
        // Example: openType 1 with an empty url does nothing beyond the read mark. openType 3 with
        // a null uid shows the device-missing toast, while 2 to 5 with a uid fetch device info.
        // openType 6 opens the share dialog, and any other value only marks the message as read.
        when (data.openType) {
            1 -> {
                if (parameter != null && parameter.url.isNotEmpty()) {
                    ARouter.getInstance().build("/web/Web")
                        .withString(
                            "INTENT_EXTRA_DATA",
                            parameter.url
                        ).navigation()
                }
            }
            2, 3, 4, 5 -> if (parameter == null || parameter.uid.isNullOrEmpty()) {
                showToast(R.string.message_device_is_not_exist)
            } else {
                (mViewModel as MessageViewModel).getDeviceInfo(
                    parameter.uid!!, data
                )
            }
            6 -> {
                ShareDeviceDialog.Builder(this).setData(parameter)
                    .setConfirmStr(object : ShareDeviceDialog.ItemClickListener {
                        // On confirm, the chosen authority and true go to agreeShareDevice along
                        // with the row position.
                        override fun onItemClicked(dialog: ShareDeviceDialog) {
                            (mViewModel as MessageViewModel).agreeShareDevice(
                                position,
                                data,
                                dialog.authority,
                                true
                            )
                            dialog.dismiss()
                        }
                    }).setCancel { it.dismiss() }
                    .build().show()

            }
            else -> {
            }
        }
    }

    /**
     * A null message opens no dialog. On confirm, the row is removed only later, when
     * delMsgLiveData reports the position.
     */
    private fun showDeleteDialog(position: Int, data: MessageBean?) {
        data?.let {
            ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.message_list_confirm_delete_this_message))
                .setConfirmStr(getString(R.string.delete),
                    ItemClickListener { dialog ->
                        (mViewModel as MessageViewModel).deleteMessage(position, data)
                        dialog.dismiss()
                    })
                .setCancel(
                    getString(R.string.cancel),
                    ItemClickListener { dialog -> dialog.dismiss() })
                .build().show()
        }
    }

    protected abstract fun getMessageType(): Int

    /**
     *  列表item点击事件
     */
    override fun getAdapter(): BaseMessageListAdapter {
        val adapter = BaseMessageListAdapter(mDataList)
        adapter.setOnSwipeItemClickListener(object :
            BaseMessageListAdapter.OnSwipeItemClickListener {
            override fun onItemClick(position: Int) {
                // Rows whose item is null are ignored here, and a section with no t is ignored by
                // handlerMessage's null check.
                if (adapter.getItem(position) == null) {
                    return
                }
                handlerMessage(
                    (adapter.getItem(position)
                            as MessageSection?)?.t,
                    position
                )
            }

            // A long press and the swipe delete button both lead to the same confirmation dialog.
            override fun onItemLongClick(position: Int) {
                showDeleteDialog(
                    position,
                    (adapter.getItem(position)
                            as MessageSection?)?.t
                )
            }

            override fun onItemDeleteClick(position: Int) {
                showDeleteDialog(
                    position,
                    (adapter.getItem(position)
                            as MessageSection?)?.t
                )
            }
        })
        return adapter
    }

    /**
     * 获取消息列表
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (mViewModel as MessageViewModel).loadMessage(
            messageType
        )
    }

    /**
     * Every message is also shown as a toast, in addition to the base handling.
     */
    override fun showMessage(msg: CharSequence) {
        super.showMessage(msg)
        showToast(msg)
    }
}
