/*
 * Single-method callback that signals an operation has finished, with no result.
 */
package com.tuya.smart.common;

/**
 * 触发回调
 */
public interface SimpleCallback {

    void onComplete();
}
