/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Answer of ITuyaHomeDeviceShare.addShareWithHomeId: the account the devices were shared with.
 */
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private final long memberId;
    private final String userName;

    public SharedUserInfoBean(long memberId, String userName) {
        this.memberId = memberId;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "SharedUserInfoBean{memberId=" + memberId + ", userName=" + userName + "}";
    }
}
