/*
 * Pager adapter over a fragment list and optional title list that the host swaps wholesale through
 * bindData. Every rebind notifies the pager. getItemPosition then drops fragments no longer in the
 * list, which forces those pages to be recreated.
 */
package com.tellaza.pet.home.ui.pager

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tellaza.pet.home.model.DeviceRoomBean

class HomeRoomPagerAdapter(manager: FragmentManager?) :
    FragmentStatePagerAdapter(manager!!) {

    /**
     * Must be bound before the pager queries it, since getCount, getItem and getItemPosition
     * dereference it with !!.
     */
    private var list: List<Fragment>? = null
    private var mRoomBeanList:MutableList<DeviceRoomBean>? = null

    fun bindData(list: List<Fragment>?) {
        this.list = list
        notifyDataSetChanged()
    }

    fun bindData(list: List<Fragment>?,mRoomBeanList:MutableList<DeviceRoomBean>?) {
        this.list = list
        this.mRoomBeanList = mRoomBeanList
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        var view: View? = null
        if (obj is Fragment) {
            view = obj.getView()
        }
        // Falls back to the current list's fragment at the same position when the destroyed object
        // has no view.
        if (view == null && position < list!!.size) {
            view = list!![position].getView()
        }
        if (view != null) {
            container.removeView(view)
        }
    }

    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): Fragment {
        return list!![position]
    }

    override fun getItemPosition(obj: Any): Int {
        // A fragment missing from the newly bound list returns POSITION_NONE, so the pager
        // destroys and rebuilds that page.
        return if (list!!.contains(obj)) POSITION_UNCHANGED else POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (mRoomBeanList != null) {
            // The titles are indexed by page position, so the title list must be at least as long
            // as the fragment list.
            mRoomBeanList!![position].name
        } else {
            super.getPageTitle(position)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        val view: View? = fragment.view
        if (view != null) {
            container.addView(view)
        }
        return fragment
    }

    /**
     * Returning null means no page state is saved or restored across recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
