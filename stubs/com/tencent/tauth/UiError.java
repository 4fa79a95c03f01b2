/*
 * Stand-in for the QQ open SDK's UiError (com.tencent.tauth, not served here): the error a QQ
 * request answers with through IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError{errorCode=" + errorCode + ", errorMessage='" + errorMessage
                + "', errorDetail='" + errorDetail + "'}";
    }
}
