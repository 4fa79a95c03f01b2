/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.shell;

import androidx.fragment.app.FragmentActivity;
import com.tuya.smart.appshell.config.TabConfig;
import java.util.ArrayList;
import java.util.List;

/** The tabs of an app-shell page; a configuration file names none here. */
public class AppShellConfig {
    public List<TabConfig> tabConfigs;

    public AppShellConfig(FragmentActivity activity, String fileName) { this.tabConfigs = new ArrayList<>(); }
    public AppShellConfig(FragmentActivity activity, List<TabConfig> tabConfigs) { this.tabConfigs = tabConfigs; }
}
