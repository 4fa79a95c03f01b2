/*
 * Supplies a scene manager, one scene looked up by its string id, and a release method.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;

public interface SceneProvider {
    ITuyaHomeSceneManager getSceneManager();
    ITuyaHomeScene getScene(String sceneId);
    void release();
}
