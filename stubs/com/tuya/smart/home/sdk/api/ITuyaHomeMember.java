/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Home member service returned by TuyaHomeSdk.getMemberInstance().
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public interface ITuyaHomeMember {
    void addMember(MemberWrapperBean wrapper, ITuyaDataCallback<MemberBean> callback);

    void addMember(long homeId, String countryCode, String nickName, String account, boolean autoAccept,
                   ITuyaMemberResultCallback callback);

    void queryMemberList(long homeId, ITuyaGetMemberListCallback callback);

    void removeMember(long memberId, IResultCallback callback);
}
