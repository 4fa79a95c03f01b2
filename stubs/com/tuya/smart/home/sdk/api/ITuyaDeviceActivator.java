/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Pairing service returned by TuyaHomeSdk.getActivatorInstance(): pairing tokens and pairing jobs.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

public interface ITuyaDeviceActivator {
    void getActivatorToken(long homeId, ITuyaActivatorGetToken callback);

    ITuyaActivator newActivator(ActivatorBuilder builder);

    ITuyaActivator newMultiActivator(ActivatorBuilder builder);

    ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder);
}
