/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.shell;

import androidx.fragment.app.FragmentActivity;
import com.tuya.smart.appshell.activity.AppShellPage;

public class AppShellSinglePage extends AppShellPage {
    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) { super(activity, config, contentId); }
}
