/*
 * Base list screen on top of BaseActivity. Its initView, run from onPostCreate, takes the adapter
 * from getAdapter and lays the RecyclerView out as a vertical list with gray dividers. It routes
 * pull-to-refresh to onRefresh and taps on the empty layout to onRetryBtnClick. Subclasses fill
 * mDataList, then call hideRefreshState to stop the refresh animation and show the empty layout
 * only when the list is empty.
 */
package com.tellaza.base.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tellaza.base.R

abstract class BaseListActivity<D> : BaseActivity(), OnRefreshListener {

    /**
     * Set in initView; because it is lateinit, reading it earlier throws.
     */
    protected lateinit var mAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>
    protected var mDataList: MutableList<D> = ArrayList()

    override fun initView() {
        mAdapter = getAdapter()
        // The layout must contain recycler, smart_refresh_layout and layout_empty, or these calls
        // fail on a null view.
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(applicationContext, R.color.base_windows_background_gray),
                SizeUtils.dp2px(getSpaceDecoration())
            )
        )
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(this)
        findViewById<FrameLayout>(R.id.layout_empty).setOnClickListener {
            onRetryBtnClick();
        }
    }

    /**
     * Divider height in dp, turned into pixels in initView; the default 1 gives a one-dp line.
     */
    protected open fun getSpaceDecoration(): Float {
        return 1f
    }

    /**
     * 获取RecyclerView
     */
    protected open fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler)
    }

    /**
     * 获取空布局view
     */
    open fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.layout_empty)
    }

    /**
     * 获取智能刷新控件
     */
    protected open fun getSmartRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.smart_refresh_layout)
    }

    /**
     * 隐藏刷新状态
     */
    open fun hideRefreshState() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh();
        // Visibility follows mDataList, not the adapter, so the list must be updated before this
        // call.
        findViewById<FrameLayout>(R.id.layout_empty)?.visibility = if (mDataList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 空布局文本显示空或错误提示
     */
    open fun showMessage(msg: CharSequence) {
        // Needs a text_empty view in the layout.
        val text: TextView = findViewById(R.id.text_empty)
        text.text = msg
    }

    /**
     * 根据数据类型获取adapter
     */
    abstract fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder?>

    /**
     * 重试按钮点击
     */
    abstract fun onRetryBtnClick()

    /**
     * 开始刷新
     */
    abstract override fun onRefresh(refreshLayout: RefreshLayout)

}
