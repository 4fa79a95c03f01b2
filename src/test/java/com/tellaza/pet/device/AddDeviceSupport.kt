package com.tellaza.pet.device

import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.api.SystemService
import com.tellaza.common.network.http.RetrofitFactory
import org.robolectric.Shadows.shadowOf

/** What the adding-a-device tests share: the Wi-Fi on loopback and the devices on the server. */
internal object AddDevice {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The host's Wi-Fi: this machine is the phone, the router (gateway) and the whole network. */
    fun wifiOnLoopback() {
        val loopback = 0x0100007f
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A netmask of -1 sets all 32 bits, so the network is this one address.
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { ipAddress = loopback; gateway = loopback; netmask = -1 })
    }

    /** The uid -> pet id of the account's devices, as the server lists them. */
    fun devices(token: String): Map<String, String?> =
        RetrofitFactory.instance.create(SystemService::class.java).getDeviceList(token).blockingFirst()
            .mainDeviceList.orEmpty().associate { it.uid to it.petId }
}
