/*
 * Gives callers the user SDK object through a single accessor method.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.ITuyaUser;

public interface UserProvider {
    ITuyaUser getUser();
}
