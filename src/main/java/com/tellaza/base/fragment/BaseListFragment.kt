/*
 * Sets up a pull-to-refresh list. initView puts the adapter from getAdapter into the recycler,
 * adds a divider, registers this fragment as the refresh listener and sends clicks on the empty
 * layout to onRetryBtnClick. Subclasses load data on refresh or retry and then call
 * hideRefreshState, which ends the refresh and shows the empty layout only when mDataList is
 * empty. Views are found by id on each access.
 */
package com.tellaza.base.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tellaza.base.R

abstract class BaseListFragment<D> : BaseFragment(), OnRefreshListener {
    protected lateinit var mAdapter: RecyclerView.Adapter<*>
    /**
     * Not given to the adapter here. hideRefreshState sees items only if the subclass also keeps
     * this list filled.
     */
    protected var mDataList: MutableList<D> = ArrayList()
    open fun hideRefreshState() {
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        view!!.findViewById<FrameLayout>(R.id.layout_empty)?.visibility =
                if (mDataList.isEmpty()) View.VISIBLE else View.GONE
    }

    open fun showMessage(msg: CharSequence) {
        view!!.findViewById<TextView>(R.id.text_empty)?.text = msg
    }

    /**
     * Divider thickness in dp; initView turns it into pixels, so the default of 1 becomes 1 dp.
     */
    protected open fun getSpaceDecoration(): Int = 1

    @get:ColorInt
    @get:SuppressLint("ResourceAsColor")
    protected open val spaceDecorationColor: Int
        /**
         * Returns a color resource id, which initView turns into a color through
         * resources.getColor.
         */
        protected get() = R.color.base_windows_background_gray

    override fun initView() {
        // lateinit: reading mAdapter before initView runs throws.
        mAdapter = getAdapter()
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler)
                .addItemDecoration(DividerDecoration(resources.getColor(spaceDecorationColor), SizeUtils.dp2px(getSpaceDecoration().toFloat())))
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setOnRefreshListener(this)
        view!!.findViewById<FrameLayout>(R.id.layout_empty)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@BaseListFragment.onRetryBtnClick()
            }
        })
    }

    /**
     * Looked up on every read. The non-null type makes a missing view, or a missing recycler id,
     * throw.
     */
    protected open val recyclerView: RecyclerView
        protected get() = view!!.findViewById(R.id.recycler)

    protected open val smartRefreshLayout: SmartRefreshLayout
        protected get() = view!!.findViewById(R.id.smart_refresh_layout)

    open val emptyLayout: View
        get() = view!!.findViewById<FrameLayout>(R.id.layout_empty)

    abstract override fun onRefresh(@NonNull refreshLayout: RefreshLayout)

    abstract fun onRetryBtnClick()

    abstract fun getAdapter(): RecyclerView.Adapter<*>
}
