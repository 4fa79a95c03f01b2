/*
 * Inflates the layout that the subclass names and calls initView once the view exists, so
 * subclasses can look up their views there. setTitle writes into a tv_title TextView if the layout
 * has one.
 */
package com.tellaza.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.tellaza.base.R
import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragment : SupportFragment() {
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    abstract fun initView()
    /**
     * Inflated without attaching, so the container supplies only the layout params.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun setTitle(sequence: CharSequence?) {
        // Works only while the view exists; view!! throws before onCreateView and after the view
        // is destroyed. A layout without tv_title is simply skipped.
        val textView = view!!.findViewById<TextView>(R.id.tv_title)
        textView?.text = sequence
    }
}
