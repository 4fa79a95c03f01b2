/*
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth, Tencent's QQ sign-in SDK, not
 * served here): how a QQ request answers. onWarning is the newer SDK's; it is a default method,
 * so listeners written for the older SDK without it still build in Java.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
