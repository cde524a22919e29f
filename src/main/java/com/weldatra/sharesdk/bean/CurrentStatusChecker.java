/*
 * Runs a server status check behind a progress dialog the user cannot dismiss. show() opens the
 * dialog and posts the request with statusHandler as its reply target, and the handler closes the
 * dialog, shows a toast and fires the callback on both the success and the failure path. show()
 * must run before any reply reaches statusHandler, because both branches cancel the dialog it
 * creates.
 */
package com.weldatra.sharesdk.bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.sharesdk.callback.CheckCurrentStatusCallback;
import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.http.process.CheckCurrentStatusProcess;
import com.weldatra.sharesdk.utils.ToastUtil;

/**
 * Shows a non-cancelable progress dialog, asks the server's status and closes the dialog when
 * statusHandler receives what 67 or 68; then the callback is called.
 */
public class CurrentStatusChecker {
    private Context context;
    private ProgressDialog progressDialog;
    private CheckCurrentStatusCallback callback;

    public CurrentStatusChecker(Context context, CheckCurrentStatusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new CheckCurrentStatusProcess(context).post(statusHandler);
    }



    /**
     * 构建消息栈管理
     */
    public Handler statusHandler = new Handler() {
        // statusHandler is created without a looper argument, so replies are delivered on the
        // thread that built the checker. msg.obj is cast to String, and any other what value
        // leaves the dialog open and the callback uncalled.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.CHECK_CURRENT_STATUS_FAIL:
                    progressDialog.cancel();
                    handleServerStatus(context, (String) msg.obj);
                    break;
                case Constant.CHECK_CURRENT_STATUS_SUCCESS:
                    ToastUtil.showToast(context, TextUtils.isEmpty((String)msg.obj) ? "服务器检查正常" : (String) msg.obj);
                    progressDialog.cancel();
                    callback.checkCurrentStatusCallback();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理服务器状态
     */
    private void handleServerStatus(Context context, String message) {
        ToastUtil.showToast(context, message);
        callback.checkCurrentStatusCallback();
    }
}
