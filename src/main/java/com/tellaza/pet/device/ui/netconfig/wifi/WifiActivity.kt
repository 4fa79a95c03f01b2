/*
 * Collects the Wi-Fi name and password for a device to join. initView fills the name from
 * NetConfigInfoTool, from the phone's current connection, or from WifiListDialog, and keeps the
 * BSSID of whichever source set it. Next stores a WifiInfoBean in NetConfigInfoTool and then
 * either returns it to the caller or continues with pairing. The scan receiver is registered in
 * initView and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.tellaza.pet.device.ui.netconfig.wifi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.base.activity.BaseActivity
import com.tellaza.pet.device.R
import com.tellaza.pet.device.model.WifiInfoBean
import com.tellaza.pet.device.utils.NetConfigInfoTool
import com.tellaza.pet.device.widget.dialog.WifiListDialog

/**
 * 配网第二步：输入设备要连接的Wi-Fi和密码
 */
@Route(path = "/device/Wifi")
class WifiActivity : BaseActivity() {

    /**
     * The BSSID that matches the shown name. It stays as last set when the user types another name
     * by hand.
     */
    private var mBssid: String? = ""

    private var mWifiListDialog: WifiListDialog? = null

    // A finished scan refreshes the open Wi-Fi list.
    private val mScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only an open dialog is refreshed; before the first dialog is built, the reference is
            // null.
            mWifiListDialog?.setRefresh()
        }
    }

    override fun getLayoutId(): Int = R.layout.device_activity_wifi

    @SuppressLint("MissingPermission")
    override fun initView() {
        // A Wi-Fi already given for this flow comes first, else the one the phone is on.
        val given = NetConfigInfoTool.wifiInfoBean
        if (given != null) {
            mBssid = given.bssid
            findViewById<EditText>(R.id.edit_wifi_ssid).setText(given.ssid)
            findViewById<EditText>(R.id.edit_wifi_password).setText(given.password)
        } else {
            val info = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
            // The platform reports the SSID in double quotes, and reports UNKNOWN_SSID when it
            // does not know it; that value is skipped.
            val ssid = info?.ssid?.removeSurrounding("\"")
            if (ssid != null && ssid != WifiManager.UNKNOWN_SSID) {
                mBssid = info.bssid
                findViewById<EditText>(R.id.edit_wifi_ssid).setText(ssid)
            }
        }
        registerReceiver(mScanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        findViewById<TextView>(R.id.text_choose_wifi).setOnClickListener {
            mWifiListDialog = WifiListDialog.Builder(this).setOnItemClickListener {
                // Picking a scan result sets both the name and the BSSID, so the two match.
                mBssid = it.BSSID
                findViewById<EditText>(R.id.edit_wifi_ssid).setText(it.SSID)
            }.build()
            mWifiListDialog!!.show()
        }
        findViewById<TextView>(R.id.btn_next).setOnClickListener { onNext() }
    }

    private fun onNext() {
        val ssid = findViewById<EditText>(R.id.edit_wifi_ssid).text.toString()
        // A name of only spaces is rejected; an empty password is allowed and sent as it is.
        if (TextUtils.isEmpty(ssid.trim())) {
            showToast(R.string.device_wifi_please_enter_ssid)
            return
        }
        val wifiInfoBean = WifiInfoBean(ssid, mBssid, findViewById<EditText>(R.id.edit_wifi_password).text.toString())
        NetConfigInfoTool.wifiInfoBean = wifiInfoBean
        // Started for a result (the standby Wi-Fi of a device), the Wi-Fi is handed back; otherwise
        // pairing goes on in the device type's mode.
        if (callingActivity != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_DATA", wifiInfoBean))
            finish()
        } else {
            NetConfigInfoTool.gotoNetConfig()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mScanReceiver)
    }
}
