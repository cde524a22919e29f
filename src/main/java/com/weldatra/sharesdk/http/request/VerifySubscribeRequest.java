/*
 * Enqueues a caller-built Retrofit call that verifies a subscription, then relays the outcome to a
 * Handler as a Message. The call is built elsewhere, so this class only runs it and turns the
 * body's string status into message code 81 or 82, with the body's msg as the payload.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifySubscribeRequest {
    private static final String logTag = "VerifySubscribeRequest";
    /**
     * Left null when the constructor got null, and then postResult drops results.
     */
    Handler handler;

    public VerifySubscribeRequest(Handler handler) {
        if (handler != null) this.handler = handler;
    }

    public void execute(Call<GooglePayInfo> call, final Context context) {
        if (call == null) {
            MCLog.e(logTag, "fun#post url is null add params is null");
            // A null call posts code 8 immediately, without any network work.
            postResult(8, "参数异常");
        } else {

            call.enqueue(new Callback<GooglePayInfo>() {
                @Override public void onResponse(Call<GooglePayInfo> call, Response<GooglePayInfo> response) {
                    // Nothing is posted unless the body is non-null.
                    if (response.body() != null) {
                        String status = response.body().getStatus();
                        String msg = response.body().getMsg();

                        MCLog.e(logTag, "status" + status + response.body());
                        // The status is compared as the string "0": any other value, null
                        // included, takes the failure branch.
                        if ("0".equals(status)) {
                            postResult(81, msg);
                        } else {
                            // The failure branch writes msg to the Android debug log before
                            // posting code 82.
                            Log.d(logTag, msg);
                            postResult(82, msg);
                        }
                    }
                }

                @Override public void onFailure(Call<GooglePayInfo> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Builds a fresh Message for each result, and sends it only if a handler was supplied.
     */
    private void postResult(int code, Object data) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        if (handler != null) handler.sendMessage(msg);
    }
}
