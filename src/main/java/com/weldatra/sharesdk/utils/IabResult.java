/*
 * Wraps an in-app billing outcome: only response code 0 counts as success, and the constructor
 * builds the message once, so getMessage and toString never see null text.
 */
package com.weldatra.sharesdk.utils;

/**
 * 内购操作的结果：Play 的响应码（0 为成功）与说明。
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null, empty or blank message becomes e.g. "response 7", while "Item owned" with code 7
        // becomes "Item owned (response: 7)".
        if (message == null || message.trim().length() == 0) {
            mMessage = "response " + response;
        } else {
            mMessage = message + " (response: " + response + ")";
        }
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
