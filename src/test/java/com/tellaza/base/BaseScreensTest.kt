/*
 * Checks the base screens and helpers under Robolectric: title and back wiring, list refresh and
 * empty state, the progress dialog, repeated toasts, the event bus and image loading. The nested
 * activities override setContentView to build in code a tree with the ids the base classes look
 * up, instead of inflating the layout named by getLayoutId. Each test makes its own activity with
 * Robolectric's setup(), which takes it through create, start and resume.
 */
package com.tellaza.base

import com.tellaza.pet.AppHost
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.LiveEventBus
import app.image.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tellaza.base.activity.BaseActivity
import com.tellaza.base.activity.BaseListActivity
import com.tellaza.base.fragment.BaseFragment
import com.tellaza.base.utils.ProgressUtil
import com.tellaza.base.utils.ZGToastUtils
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    @After
    fun tearDown() {
        AppHost.reset()
    }

    /** A screen with the ids the base classes look up, built in code. */
    class TitledActivity : BaseActivity() {
        /**
         * Returned for the base class, but the setContentView override below never inflates it.
         */
        override fun getLayoutId() = R.layout.layout_empty
        override fun initView() {}
        /**
         * The base class's call with a layout id lands here and installs the tree built in code.
         */
        override fun setContentView(layoutResID: Int) {
            setContentView(FrameLayout(this).apply {
                addView(TextView(context).apply { id = R.id.tv_title })
                addView(View(context).apply { id = R.id.btn_back })
            })
        }
    }

    class ListActivity : BaseListActivity<String>() {
        /**
         * Counts onRefresh calls; each call adds one numbered row.
         */
        var refreshed = 0
        val rows = mutableListOf<String>()
        /**
         * The adapter holds the same rows list, so adding to rows and notifying is enough for it
         * to show the new row.
         */
        private val listAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, rows) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
            }
        }

        override fun getLayoutId() = R.layout.layout_empty
        override fun setContentView(layoutResID: Int) {
            setContentView(FrameLayout(this).apply {
                // The recycler is the refresh layout's content child, matching the ids the base
                // list screen looks up.
                addView(SmartRefreshLayout(context).apply {
                    id = R.id.smart_refresh_layout
                    addView(RecyclerView(context).apply { id = R.id.recycler })
                })
                // Empty-state frame and its text view, whose visibility and text the list test
                // checks.
                addView(FrameLayout(context).apply {
                    id = R.id.layout_empty
                    addView(TextView(context).apply { id = R.id.text_empty })
                })
            })
        }

        override fun getAdapter() = listAdapter
        override fun onRetryBtnClick() {}
        override fun onRefresh(refreshLayout: RefreshLayout) {
            refreshed++
            rows.add("row $refreshed")
            // The base class's list points at the same rows before hideRefreshState decides on the
            // empty view.
            mDataList = rows
            listAdapter.notifyDataSetChanged()
            hideRefreshState()
        }
    }

    class PlainFragment : BaseFragment() {
        override fun getLayoutId() = R.layout.layout_empty
        override fun initView() {}
    }

    @Test
    fun baseActivityWiresTitleAndBack() {
        val controller = Robolectric.buildActivity(TitledActivity::class.java).setup()
        val activity = controller.get()
        // Setting the activity title fills tv_title.
        activity.title = "Settings"
        assertEquals("Settings", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // Clicking btn_back finishes the activity.
        activity.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun listActivityRefreshesThroughItsAdapterAndShowsEmptyState() {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        val empty = activity.findViewById<FrameLayout>(R.id.layout_empty)
        // With no rows yet, ending the refresh shows the empty view.
        activity.hideRefreshState()
        assertEquals(View.VISIBLE, empty.visibility)

        // One refresh adds "row 1": the adapter counts 1 and the empty view goes away.
        activity.onRefresh(activity.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))
        assertEquals(1, activity.getAdapter().itemCount)
        assertEquals(View.GONE, empty.visibility)
        // showMessage writes into text_empty.
        activity.showMessage("nothing here")
        assertEquals("nothing here", activity.findViewById<TextView>(R.id.text_empty).text.toString())
    }

    @Test
    fun progressDialogShowsAndHides() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        ProgressUtil.showLoading(activity, "Saving")
        assertTrue(ProgressUtil.isShowLoading())
        ProgressUtil.hideLoading()
        assertFalse(ProgressUtil.isShowLoading())
        // A titled dialog, left up, gives way to the plain one.
        ProgressUtil.showLoading(activity, "Upload", "Sending")
        ProgressUtil.showLoading(activity, "Saving")
        // Reads only the newest dialog Robolectric recorded, by its message view id.
        assertEquals("Saving", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.progress_dialog_message).text.toString())
    }

    @Test
    fun toastShowsOnceForARepeatedMessage() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        activity.showToast("Saved")
        // Showing the same text a second time through the util does not count as a new toast.
        ZGToastUtils.showShortToast(activity, "Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        // An empty message shows no toast, so the count stays 1.
        activity.showToast("")
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun postReachesObserversOfActivitiesAndFragments() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        val fragment = PlainFragment()
        // commitNow attaches the fragment at once, so it has a lifecycle before it observes.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val seen = mutableListOf<Any?>()
        LiveEventBus.observe("DEVICE_LIST_REFRESH").observe(activity) { seen.add("activity:$it") }
        LiveEventBus.observe("DEVICE_LIST_REFRESH").observe(fragment) { seen.add("fragment:$it") }
        // Delivery goes through the main looper, so it is idled before the check.
        LiveEventBus.post("DEVICE_LIST_REFRESH", 7)
        shadowOf(Looper.getMainLooper()).idle()
        // Compared as a set because the test does not depend on which observer runs first.
        assertEquals(setOf("activity:7", "fragment:7"), seen.toSet())
    }

    @Test
    fun imageLoadsIntoAView() {
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        val file = File(activity.cacheDir, "pet.png")
        FileOutputStream(file).use {
            // An 8 x 8 PNG in the cache dir gives the loader a real file path.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        val view = ImageView(activity).apply { layoutParams = android.view.ViewGroup.LayoutParams(8, 8) }
        ImageLoader.getInstance().loadImage(view, file.absolutePath)
        // Loading ends after the call returns, so the test waits for a drawable to be set before
        // reading it.
        waitFor { view.drawable != null }
        // A width of 8 shows the image was decoded at the file's full size.
        assertEquals(8, view.drawable.intrinsicWidth)
    }
}
