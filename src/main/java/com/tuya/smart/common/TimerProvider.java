/*
 * Exposes both a plain timer and a smart timer from one provider.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.ITuyaSmartTimer;
import com.tuya.smart.sdk.api.ITuyaTimer;

public interface TimerProvider {
    ITuyaTimer getTimer();
    ITuyaSmartTimer getSmartTimer();
}
