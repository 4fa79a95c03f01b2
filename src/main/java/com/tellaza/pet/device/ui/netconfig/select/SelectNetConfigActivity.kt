/*
 * Lists the network setup modes that the selected device type supports and routes to the screen
 * for the tapped mode. initView requires deviceTypeBean, attaches the adapter and fills its list
 * from a flag string. If a user is logged in, it also calls loginOrRegister with stored auth data.
 * The index of the chosen mode is saved in NetConfigInfoTool before navigating.
 */
package com.tellaza.pet.device.ui.netconfig.select

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.tellaza.base.activity.BaseActivity
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.device.R
import com.tellaza.pet.device.utils.NetConfigInfoTool

import app.tuya.UserCache
import app.tuya.TuyaHomeManager

@Route(path = "/device/NetConfigMode")
class SelectNetConfigActivity : BaseActivity() {

    private lateinit var data: MutableList<NetConfigMode>

    private lateinit var mAdapter: NetConfigModeAdapter

    override fun getLayoutId(): Int {
        return R.layout.device_activity_net_config_mode
    }

    override fun initView() {
        if (NetConfigInfoTool.deviceTypeBean == null) {
            finish()
            return
        }
        data = ArrayList()

        mAdapter = NetConfigModeAdapter(data)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
            SpaceDecoration(
                SizeUtils.dp2px(10f)
            )
        )
        findViewById<RecyclerView>(R.id.recycler).adapter=mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItem(position)?.let { gotoActivity(it) }
        }
        getData()

        // The home-manager login runs only for a logged-in user, and only when auth info is
        // available.
        if (UserCache.isLoggedIn()) {
            LoginServiceImplWarp.getAuthBean()?.run {
                TuyaHomeManager.loginOrRegister(username, userId, areaCode)
            }
        }
    }

    private fun getData() {
        val typeArray = resources.getStringArray(R.array.device_net_config_modes)
        // wifiConfigType is read as a string of flags, where character i equal to "1" enables mode
        // i with the label at entry i of the array. For example, "10001" yields modes 0 and 4.
        val wifiType = NetConfigInfoTool.deviceTypeBean!!.wifiConfigType
        val builder = StringBuilder(wifiType)
        for (i in 0 until builder.length) {
            if (TextUtils.equals(
                    builder.substring(i, i + 1),
                    "1"
                )
            ) {
                // The position i becomes the mode type that gotoActivity switches on.
                data.add(
                    NetConfigMode(
                        typeArray[i],
                        i
                    )
                )
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun gotoActivity(mode: NetConfigMode) {
        NetConfigInfoTool.netConfigType = mode.type
        // Only types 0, 1 and 4 navigate. Any other enabled type is stored, but the screen stays
        // open.
        when (mode.type) {
            0 -> {
                ARouter.getInstance().build("/device/NetConfigAp")
                    .navigation()
                finish()
            }

            1 -> {
                ARouter.getInstance().build("/device/NetConfigWifiSmart")
                    .navigation()
                finish()
            }
            4 -> {
                ARouter.getInstance().build("/device/NetConfigQRCode")
                    .navigation()
                finish()
            }
        }
    }

    /**
     * Back always routes to the Wi-Fi screen and finishes this one, instead of returning to
     * whatever opened it.
     */
    override fun onBackPressedSupport() {
        //返回上一界面
        ARouter.getInstance().build("/device/Wifi")
            .navigation()
        finish()
    }

}
