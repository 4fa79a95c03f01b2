/*
 * Hosts three tab fragments, each created from a route path, under a bottom navigation bar that
 * shows or hides them, and puts an unread badge on the message item from event-bus counts.
 * onPostCreate fills the fragment array, adding the fragments on a fresh start or reusing the
 * restored ones otherwise. It then requests storage permissions and starts the MQTT connection. A
 * back press sends the user to the home screen instead of closing the activity.
 */
package com.tellaza.pet.main

import app.event.LiveEventBus
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.tellaza.base.activity.BaseActivity
import com.tellaza.base.fragment.BaseFragment
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.common.utils.StatusBarKt
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.main_activity_main.*
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

@Route(path = "/main/Main")
class MainActivity : BaseActivity() {

    /**
     * Index 0 is home, 1 is message and 2 is me, matching both the navigation listener and the
     * route paths; the entries stay null until onPostCreate fills them.
     */
    private val  fragments = arrayOfNulls<BaseFragment>(3)

    private val badgeView: Badge by lazy {
        QBadgeView(this).also { badgeView ->
            badgeView.bindTarget(navigation.findViewById(R.id.navigation_message))
            // Each bottom item is taken as a sixth of the screen width; the badge is shifted
            // right by that width less the icon size, to sit near the icon's edge.
            val itemWidth = ScreenUtils.getScreenWidth() / 6
            badgeView.setGravityOffset((itemWidth - navigation.itemIconSize).toFloat(), 0f, false)
        }
    }

    private fun setBadgeNumber(count: Int) {
        badgeView.setBadgeNumber(count)
    }

    private fun restoredFragment(path: String): BaseFragment {
        // A new instance is built only to learn which class the route yields; an existing fragment
        // of that class in the fragment manager is preferred, otherwise the new one is returned.
        val created = ARouter.getInstance().build(path).navigation() as BaseFragment
        return supportFragmentManager.fragments
            .firstOrNull { it.javaClass == created.javaClass } as? BaseFragment ?: created
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_main
    }

    override fun initView() {
        StatusBarKt.fitSystemBar(this)
        navigation.itemIconTintList = null
        navigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    showHideFragment(fragments[0])
                }
                R.id.navigation_message -> {
                    showHideFragment(fragments[1])
                }
                R.id.navigation_me -> {
                    showHideFragment(fragments[2])
                }
                else -> { }
            }
            // Returning true lets the bar mark the tapped item as selected, including for the else
            // branch.
            true
        }

        LiveEventBus.observe("BUS_TAG_MAIN_MESSAGE_COUNT")
            .observe(this, Observer {
                // The event payload must be an Int, or this cast throws.
                setBadgeNumber(it as Int)
            })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For back, super is not called, so the default back handling does not run and the task
        // stays alive behind the launcher.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("CheckResult")
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        LiveEventBus.observe("PET_INFO_NEW_TO_HOME").observe(this, Observer {
            // Shows the home fragment without changing which item the bottom bar marks as
            // selected.
            showHideFragment(fragments[0])
        })

        // The result goes to a consumer that ignores it, so startup continues whether or not
        // access is granted.
        RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(PermissionResultConsumer)

        MqttManager.getInstance().createConnect()

        if (savedInstanceState == null) {
            fragments[0] = ARouter.getInstance().build("/home/MainViewPager").navigation() as BaseFragment
            fragments[1] = ARouter.getInstance().build("/message/Message").navigation() as BaseFragment
            fragments[2] = ARouter.getInstance().build("/user/User").navigation() as BaseFragment

            loadMultipleRootFragment(R.id.content, 0, fragments[0], fragments[1], fragments[2])
        } else {
            // Restored instance: references point to the restored fragments, which are not loaded again
            fragments[0] = restoredFragment("/home/MainViewPager")
            // On a restored instance the tabs are not loaded again; these references to the restored
            // fragments fill the array for showHideFragment.
            fragments[1] = restoredFragment("/message/Message")
            fragments[2] = restoredFragment("/user/User")
        }
    }

}
