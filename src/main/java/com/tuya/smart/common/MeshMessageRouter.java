/*
 * Contract for passing mesh events, keyed by op code and device id with a JSON body, to listeners
 * registered per class type.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

public interface MeshMessageRouter {
    public void dispatchEvent(int opCode, String devId, JSONObject meshModelBean, boolean isDpReport);

    public <T> void registerListener(Class<T> clx, MeshListener<T> listener);

    public <T> void unregisterListener(Class<T> clx, MeshListener<T> listener);
}
