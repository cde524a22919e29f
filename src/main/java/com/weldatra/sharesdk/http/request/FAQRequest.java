/*
 * Holds an optional Handler and a helper that wraps a result code and a payload into a Message and
 * posts it, dropping the message when no Handler was given.
 */
package com.weldatra.sharesdk.http.request;

import android.os.Handler;
import android.os.Message;

public class FAQRequest {
    private final static String TAG = "FAQRequest";
    Handler handler;

    public FAQRequest(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    private void notifyResult(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
