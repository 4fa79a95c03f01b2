/*
 * Exposes a single accessor that hands callers a ServiceBundle instance.
 */
package com.tuya.smart.common;

public interface ApiProvider {
    ServiceBundle getServiceBundle();
}
