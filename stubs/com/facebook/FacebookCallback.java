// Stand-in for the Facebook Android SDK's FacebookCallback: the answer of a sign-in or a share.
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
