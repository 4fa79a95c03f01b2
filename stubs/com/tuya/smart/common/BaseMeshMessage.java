/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.common;

import android.os.Parcelable;

import com.tuya.sdk.sigmesh.bean.AccessMessage;

/** A mesh model message: keeps the access message and its parameters for a subclass to parse. */
public abstract class BaseMeshMessage implements Parcelable {
    protected final AccessMessage message;
    protected final int modelId;
    protected byte[] data;

    public BaseMeshMessage(AccessMessage message, int modelId) {
        this.message = message;
        this.modelId = modelId;
    }

    public void parse() {
        data = message == null ? null : message.getParameters();
    }

    public abstract int getModelId();
}
