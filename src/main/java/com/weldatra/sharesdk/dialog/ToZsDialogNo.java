/*
 * Shows a small, frameless dialog that cannot be cancelled, using the "MCCustomDialog" style. Its
 * single back button closes it. onStart sets the width to a share of the screen width. An instance
 * rebuilt by the system has no context and closes itself in onCreate.
 */
package com.weldatra.sharesdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ToZsDialogNo extends DialogFragment {
    private Context con;
    Button back;

    String zsurl;

    public ToZsDialogNo() {
        super();
    }

    public ToZsDialogNo(Context context) {
        con = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, process restore) without con and listeners: the flow
        // that showed it went with the old activity, so it closes.
        if (con == null) {
            dismissAllowingStateLoss();
            return;
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        Window win = getDialog().getWindow();
        WindowManager wm = win.getWindowManager();
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        // Narrower than the other dialogs: a 1080x1920 portrait screen gives 1080 * 0.7 = 756 px,
        // and a 1920x1080 landscape screen gives 1920 * 0.4 = 768 px.
        float widthScale = 0.7f;
        if (p.x >= p.y) {
            widthScale = 0.4f;
        }
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = (int) (p.x * widthScale);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog cannot be cancelled, the back key and outside taps are ignored, and
        // the back button inflated below is the only way to close it.
        setCancelable(false);
        // With no context, onCreate has already dismissed the dialog, so nothing is inflated.
        if (con == null) return null;
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_zs_a"), container, false);
        back = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "back_zs_a"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

}
