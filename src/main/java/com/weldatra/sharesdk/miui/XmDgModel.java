/*
 * Shows a dialog asking the user to grant the floating-window permission and routes the choice.
 * The positive button hands the stored context to the PermissionCallback, while the negative
 * button only shows a toast.
 */
package com.weldatra.sharesdk.miui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.sharesdk.PermissionCallback;
import com.weldatra.sharesdk.utils.ToastUtil;

/**
 * 用于权限请求提示
 */
public class XmDgModel {

    public Context context;
    /**
     * Called only from the positive button, so it is not used until the dialog is shown and
     * confirmed.
     */
    private PermissionCallback permissionCallback;

    public XmDgModel(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.permissionCallback = permissionCallback;
    }

    /**
     * 提示申请權限彈窗
     */
    public void showxiaomidg() {
        // The dialog is built on the stored context, so that context must be able to host a
        // dialog, such as an Activity.
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle("floating window permissions");
        ad.setMessage("You need to open the floating window permissions can enjoy more services!");
        ad.setPositiveButton("Go open", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The callback receives the same context the dialog was built on, and what it
                // opens is up to the callback.
                permissionCallback.toquanxian(context);
            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

                // Declining only informs the user, and the callback is not told about the refusal.
                ToastUtil.showToast(context, "To open the floating window, please go to the settings page to add this permission");
            }
        });
        ad.show();
    }
}
