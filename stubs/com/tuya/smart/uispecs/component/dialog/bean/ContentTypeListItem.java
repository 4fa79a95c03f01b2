/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;
import java.util.List;

/**
 * Holds nothing: getListItemBeans gives null, unlike the SDK's bean, which holds its list.
 */
public class ContentTypeListItem {
    public Object getCurrentObject() { return null; }
    public List<ContentTypeListItem.ListItemBean> getListItemBeans() { return null; }

    public static class ListItemBean {
        public Uri getImage() { return null; }
        public String getTitle() { return null; }
        public boolean isDisabled() { return false; }
    }
}
