/*
 * Stand-in for Umeng push (not served by any registry here): the registration result callback.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
