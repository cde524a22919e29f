/*
 * Builds and wires full-screen translucent dialogs from layouts and views found by name at
 * runtime, and hands the button clicks to callers or to an exit observer. Every builder inflates a
 * layout, looks up its child views through getIdByName using the second context, sets texts and
 * attaches click listeners. showCustomMessage and the four-text mch_alert_msg show the dialog
 * themselves. mch_alert_error and the mch_alert_msg variant with a listener return the dialog
 * unshown, so the caller must call show().
 */
package com.weldatra.sharesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.sharesdk.ApiAccessor;
import com.weldatra.sharesdk.ExitResult;

public final class DialogUtil {

    private static DialogUtil single = null;

    private DialogUtil() {}

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call; all other members are static and do not need it.
     */
    public static DialogUtil getInstance()
    {
        if (single == null)
        {
            single = new DialogUtil();
        }
        return single;
    }

    public static Dialog mDialog;

    /**
     * Shows a two-button dialog and reports the choice to the exit observer held by ApiAccessor.
     * Views are resolved against activity's package, while context only hosts the dialog.
     */
    public static void showCustomMessage(Context context, String title, String message, final Context activity, String okstring, String cancelstring) {
        // One result object is shared by both button listeners; each click sets its code before
        // passing it on.
        final ExitResult exitResult = new ExitResult();
        final Dialog lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(getIdByName(activity, "layout","dialog_mch_alert_exit_main"));
        TextView titleView = (TextView) lDialog.findViewById(getIdByName(activity, "id","dialog_title"));
        titleView.setText(title);
        TextView messageView = (TextView) lDialog.findViewById(getIdByName(activity, "id","dialog_message"));
        messageView.setText(message);
        Button okButton = (Button) lDialog.findViewById(getIdByName(activity, "id","ok"));
        okButton.setOnClickListener(new View.OnClickListener() {

            // The dialog is dismissed before the observer runs. A code of -2 marks the confirm
            // button.
            public void onClick(View v) {
                lDialog.dismiss();
                exitResult.code = -2;
                // The observer is read again for the call, so a null observer means the click only
                // closes the dialog.
                if(ApiAccessor.getExitObserver() != null) {
                    ApiAccessor.getExitObserver().onExit(exitResult);
                }
            }
        });

        okButton.setText(okstring);

        // The cancel button is wired after show(), but before any click can arrive, because setup
        // runs on the same thread as event handling.
        lDialog.show();

        Button cancelButton = (Button) lDialog.findViewById(getIdByName(activity, "id","cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                lDialog.dismiss();
                // A code of -3 marks the cancel button, so observers can tell it apart from
                // confirm.
                exitResult.code = -3;
                if(ApiAccessor.getExitObserver() != null) {
                    ApiAccessor.getExitObserver().onExit(exitResult);
                }
            }
        });


        cancelButton.setText(cancelstring);

    }

    /**
     * Returns an error dialog without showing it. okListener replaces any dismiss behavior, so it
     * must close the dialog itself if that is needed.
     */
    public static Dialog mch_alert_error(Context context, String message,
                                         final Context activity, boolean isBackButton,
                                         final View.OnClickListener okListener,
                                         View.OnClickListener backListener) {
        final Dialog lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(getIdByName(activity, "layout","dialog_mch_error"));

        TextView messageView = (TextView) lDialog.findViewById(getIdByName(activity, "id","tv_msg"));
        messageView.setText(message);

        Button okButton = (Button) lDialog.findViewById(getIdByName(activity, "id","btn_mch_dialog_confirm"));
        okButton.setOnClickListener(okListener);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        };
        // A null backListener falls back to simply dismissing the dialog.
        if(backListener == null){
            backListener = clickListener;
        }
        Button backButton = (Button) lDialog.findViewById(getIdByName(activity, "id","btn_mch_dialog_back"));
        backButton.setOnClickListener(backListener);

        // When isBackButton is true, the back button is hidden, and only the confirm button
        // remains.
        if (isBackButton){
            backButton.setVisibility(View.GONE);
        }

        return lDialog;
    }

    /**
     * Delegates to showCustomMessage with a fixed title, message and button labels, so its clicks
     * reach the exit observer.
     */
    public static void mch_alert_exit(Context context, Context activity) {
        showCustomMessage(context, "提示", "确定要退出吗？", activity, "确定", "取消");
    }

    /**
     * Same layout as showCustomMessage, but both buttons only dismiss the dialog and nothing is
     * reported.
     */
    public static void mch_alert_msg(Context context, String title,String message, Context activity, String okstring,String cancelstring) {

        final Dialog lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(getIdByName(activity, "layout","dialog_mch_alert_exit_main"));
        TextView titleView = (TextView) lDialog.findViewById(getIdByName(activity, "id","dialog_title"));
        titleView.setText(title);
        TextView messageView = (TextView) lDialog.findViewById(getIdByName(activity, "id","dialog_message"));
        messageView.setText(message);
        Button okButton = (Button) lDialog.findViewById(getIdByName(activity, "id","ok"));
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        okButton.setText(okstring);

        lDialog.show();

        Button cancelButton = (Button) lDialog.findViewById(getIdByName(activity, "id","cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                lDialog.dismiss();
            }
        });


        cancelButton.setText(cancelstring);

    }


    /**
     * The confirm button runs only fun and does not dismiss, while cancel dismisses. The dialog is
     * returned unshown.
     */
    public static Dialog mch_alert_msg(Context context, String title,String message, Context activity, String okstring,String cancelstring,
                                          View.OnClickListener fun) {

        final Dialog lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(getIdByName(activity, "layout","dialog_mch_alert_exit_main"));
        TextView titleView = (TextView) lDialog.findViewById(getIdByName(activity, "id","dialog_title"));
        titleView.setText(title);
        TextView messageView = (TextView) lDialog.findViewById(getIdByName(activity, "id","dialog_message"));
        messageView.setText(message);
        Button okButton = (Button) lDialog.findViewById(getIdByName(activity, "id","ok"));
        okButton.setOnClickListener(fun);
        okButton.setText(okstring);

        Button cancelButton = (Button) lDialog.findViewById(getIdByName(activity, "id","cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                lDialog.dismiss();
            }
        });


        cancelButton.setText(cancelstring);

        return lDialog;
    }

    /**
     * Resolves a resource id from its type and name in the context's own package. It returns -1
     * for a null context, and 0 when getIdentifier finds no match or throws. For example,
     * ("layout", "dialog_mch_error") yields that layout's generated id.
     */
    public static int getIdByName(Context context, String className, String name) {
        if(context == null) {
            return -1;
        }

        String packageName = context.getPackageName();
        int returnValue = 0;
        try {
            returnValue = context.getResources().getIdentifier(name, className, packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }
}
