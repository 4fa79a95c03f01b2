/*
 * Defines access to home-level objects: a home and a room are looked up by numeric id, alongside
 * the manager, member, cache, scene and device services and a release method.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaRoom;

public interface HomeProvider {
    /**
     * Takes the home id, and getRoom takes a room id the same way.
     */
    ITuyaHome getHome(long homeId);

    ITuyaHomeManager getHomeManager();

    ITuyaHomeMember getHomeMember();

    ITuyaRoom getRoom(long roomId);

    SceneService getSceneService();

    IHomeCacheManager getHomeCacheManager();

    DeviceService getDeviceService();
    void release();
}
