/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The logged-in account: loginOrRegisterWithUid answers with a User whose uid and username are
 * the uid it was given, and whose phone code is the country code it was given. Parcelable, so the app can keep it in MMKV.
 */
package com.tuya.smart.android.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    private final String uid;
    private final String username;
    private final String phoneCode;

    public User(String uid, String username) {
        this(uid, username, "");
    }

    public User(String uid, String username, String phoneCode) {
        this.uid = uid;
        this.username = username;
        this.phoneCode = phoneCode;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    /** No region is served here. */
    public Domain getDomain() {
        return new Domain();
    }

    public int getRegFrom() {
        return 0;
    }

    public static class Domain {
        public String getRegionCode() {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(phoneCode);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in.readString(), in.readString(), in.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        return "User{uid=" + uid + ", username=" + username + "}";
    }
}
