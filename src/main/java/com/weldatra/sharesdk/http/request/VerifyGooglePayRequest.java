/*
 * Enqueues a caller-built Retrofit call that checks a Google Play purchase, then relays the
 * server's verdict to a Handler as a Message. This class does not build the request: it only runs
 * the call and maps the body's string status to a message code, with the body's msg as the
 * payload.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyGooglePayRequest {
    private static final String logTag = "VerifyGooglePayRequest";
    /**
     * Null when the constructor got null, in which case postResult sends nothing.
     */
    Handler handler;

    public VerifyGooglePayRequest(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    public void execute(Call<GooglePayInfo> call, final Context context) {
        if (call == null) {
            MCLog.e(logTag, "fun#post url is null add params is null");
            // A null call posts code 8 at once, without any network work.
            postResult(8, "参数异常");
        } else {

            call.enqueue(new Callback<GooglePayInfo>() {
                @Override public void onResponse(Call<GooglePayInfo> call, Response<GooglePayInfo> response) {
                    // Only a non-null body leads to a post, and the text comes from the body and
                    // may be null.
                    if (response.body() != null) {
                        String status = response.body().getStatus();
                        String msg = response.body().getMsg();

                        MCLog.e(logTag, "status" + status + response.body());
                        // The status is a String, so it is compared with "0": a null or "1" status
                        // both fall to code 66.
                        if ("0".equals(status)) {
                            postResult(137, msg);
                        } else {
                            postResult(66, msg);
                        }
                    }
                }

                @Override public void onFailure(Call<GooglePayInfo> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Builds a fresh Message from the code and payload, and sends it only when a handler exists.
     */
    private void postResult(int code, Object data) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        if (handler != null) handler.sendMessage(msg);
    }
}
