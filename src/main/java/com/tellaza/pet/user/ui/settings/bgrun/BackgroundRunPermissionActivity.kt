/*
 * Shows whether the app has what it needs to keep running in the background, and sends the user to
 * the place where each item can be granted. initView loads the saved always-running flag into the
 * checkbox and then attaches the click listeners. onResume checks location permission, overlay
 * permission and the battery-optimization exemption again on every resume, so changes made on
 * system settings screens show up when the user comes back. Each row shows the "started" text in
 * the content color when granted, and the "quick settings" text in the secondary color when not.
 */
package com.tellaza.pet.user.ui.settings.bgrun

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.base.activity.BaseActivity
import com.tellaza.common.utils.SettingUtils
import com.tellaza.pet.user.R
import com.tellaza.pet.user.tool.KeepLiveTool
import com.tencent.mmkv.MMKV

import kotlinx.android.synthetic.main.user_activity_bg_run_permission.*

import com.tbruyelle.rxpermissions2.RxPermissions

@Route(path = "/user/BGRUNPermission")
class BackgroundRunPermissionActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_bg_run_permission
    }

    override fun initView() {
        // A missing "allow_always_running" key reads as false, so the checkbox starts unchecked.
        val configurationResolver = MMKV.defaultMMKV()
        check_allow_always_running.isChecked = configurationResolver.decodeBool("allow_always_running", false)

        // Setting isChecked in code does not fire the click listener, so restoring the saved state
        // does not start or stop KeepLiveTool.
        initListener()
    }

    /**
     * Runs after the user returns from the settings screens that the listeners open, so each row
     * shows the current state and not the state from when the screen was first built.
     */
    override fun onResume() {
        super.onResume()
        apply {
            // isGranted only checks the permission and never shows a prompt, so resuming cannot
            // bring up a permission dialog.
            if (RxPermissions(this@BackgroundRunPermissionActivity)
                    .isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                tv_location_set.setText(R.string.background_run_permission_setting_started)
                tv_location_set.setTextColor(
                    ContextCompat
                        .getColor(
                            applicationContext,
                            R.color.base_content_color
                        )
                )
            } else {
                tv_location_set.setText(R.string.background_run_permission_setting_quick_settings)
                tv_location_set.setTextColor(
                    ContextCompat
                        .getColor(applicationContext, R.color.base_secondaryColor)
                )
            }

            // Settings.canDrawOverlays exists only from API 23 (M). On older versions the
            // floating-window row is hidden instead of checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layout_battery.visibility = View.VISIBLE

                // For example, granted gives the "started" text in base_content_color, and not
                // granted gives the "quick settings" text in base_secondaryColor.
                val isGranted = Settings.canDrawOverlays(this@BackgroundRunPermissionActivity)
                tv_floating_window.text = getString(
                    if (isGranted) {
                        R.string.background_run_permission_setting_started
                    } else {
                        R.string.background_run_permission_setting_quick_settings
                    }
                )
                tv_floating_window.setTextColor(
                    getColor(
                        if (isGranted) {
                            R.color.base_content_color
                        } else {
                            R.color.base_secondaryColor
                        }
                    )
                )
            } else {
                tv_floating_window.visibility = View.GONE
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layout_battery.visibility = View.VISIBLE

                // The boolean b picks both the text and the color, in the same way as the location
                // and overlay rows.
                SettingUtils.isIgnoreBatteryOptimization(this@BackgroundRunPermissionActivity).let { b ->
                    tv_battery_set.text = getString(
                        if (b) {
                            R.string.background_run_permission_setting_started
                        } else {
                            R.string.background_run_permission_setting_quick_settings
                        }
                    )

                    tv_battery_set.setTextColor(
                        getColor(
                            if (b) {
                                R.color.base_content_color
                            } else {
                                R.color.base_secondaryColor
                            }
                        )
                    )
                }
            } else {
                // Below API 23 the battery row is hidden, so it has no text to refresh.
                layout_battery.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        tv_location_set.setOnClickListener {
            // request shows the system dialog only when the permission is still missing, and emits
            // true once it is granted.
            RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { // 是否已经获取了定位权限
                    // A denial leaves the row as it is, still showing the quick-settings text and
                    // color.
                    if (it) {
                        // 已获取定位权限
                        tv_location_set.setText(R.string.background_run_permission_setting_started)
                        tv_location_set.setTextColor(
                            ContextCompat
                                .getColor(
                                    applicationContext,
                                    R.color.base_content_color
                                )
                        )
                        // Only this path clears the background. onResume never sets it, so it
                        // stays cleared for this activity instance.
                        tv_location_set.background = null
                    }
                }
        }

        tv_battery_set.setOnClickListener {
            SettingUtils.ignoreBatteryOptimization(this)
        }

        tv_background_set.setOnClickListener {
            // The "package:" URI opens this app's own details page in system settings.
            val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            localIntent.data = Uri.parse("package:$packageName")
            startActivity(localIntent)
        }

        tv_floating_window.setOnClickListener {
            SettingUtils.manageOverlay(this)
        }

        // A CheckBox has already toggled by the time its click listener runs, so isChecked is the
        // new state: unchecked stops the work and checked starts it.
        check_allow_always_running.setOnClickListener {
            if (!check_allow_always_running.isChecked) {
                KeepLiveTool.stopWork(application)
            } else {
                KeepLiveTool.startWork(application)
            }
        }
    }
}
