/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A member of a home, as added by addMember or by sharing devices with an account.
 */
package com.tuya.smart.home.sdk.bean;

public class MemberBean {
    private final long memberId;
    private final long homeId;
    private final String nickName;
    private final String account;
    private final int role;

    public MemberBean(long memberId, long homeId, String nickName, String account, int role) {
        this.memberId = memberId;
        this.homeId = homeId;
        this.nickName = nickName;
        this.account = account;
        this.role = role;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "MemberBean{memberId=" + memberId + ", homeId=" + homeId + ", nickName=" + nickName
                + ", account=" + account + ", role=" + role + "}";
    }
}
