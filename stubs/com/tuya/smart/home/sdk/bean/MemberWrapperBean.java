/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The request of ITuyaHomeMember.addMember(MemberWrapperBean, callback), built with its Builder.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * Holds an add-member request made through the nested Builder, whose setters each return the
 * builder for chaining; build copies all six fields unchecked, so any field left unset keeps
 * Java's default of 0, null or false.
 */
public class MemberWrapperBean {
    private final long homeId;
    private final String countryCode;
    private final String nickName;
    private final String account;
    private final int role;
    private final boolean autoAccept;

    private MemberWrapperBean(Builder b) {
        homeId = b.homeId;
        countryCode = b.countryCode;
        nickName = b.nickName;
        account = b.account;
        role = b.role;
        autoAccept = b.autoAccept;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }

    public int getRole() {
        return role;
    }

    public static class Builder {
        private long homeId;
        private String countryCode;
        private String nickName;
        private String account;
        private int role;
        private boolean autoAccept;

        public Builder setHomeId(long homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            this.autoAccept = autoAccept;
            return this;
        }

        public MemberWrapperBean build() {
            return new MemberWrapperBean(this);
        }
    }
}
