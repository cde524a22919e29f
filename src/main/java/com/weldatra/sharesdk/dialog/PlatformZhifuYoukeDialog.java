/*
 * Shows a frameless dialog that cannot be cancelled. It has a message, a register button, a button
 * relabelled "Pay" and a checkbox that writes the "paytip" preference. The Builder collects the
 * click listeners, builds the dialog through the two-argument constructor and shows it under TAG.
 * The context and the message live only in fields, so an instance rebuilt by the system closes
 * itself in onCreate. onStart sizes the window from the current screen shape each time it runs.
 */
package com.weldatra.sharesdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.PreSharedManager;

public class PlatformZhifuYoukeDialog extends DialogFragment {
    private static final String TAG = "PlatformZhifuYoukeDialog";
    Button denglu;
    /**
     * Used for every by-name resource lookup and for the preference writes; null only when the
     * no-argument constructor built the instance.
     */
    private Context con;
    /**
     * Shown as the message text; because it is joined to "" at display time, a null value appears
     * as the word "null".
     */
    protected String content;
    LinearLayout yaoqingren;
    EditText inviter;
    Button btnRegister, tologin;
    private View.OnClickListener mRegisterClick;
    private View.OnClickListener mLogin;
    protected DialogInterface.OnKeyListener mDialogKeyListener;

    /**
     * This leaves con null, so the dialog closes in onCreate. Use the Builder or the two-argument
     * constructor.
     */
    public PlatformZhifuYoukeDialog() {
        super();
    }

    public PlatformZhifuYoukeDialog(Context context, String content) {
        con = context;
        this.content = content;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, process restore) without con and listeners: the flow
        // that showed it went with the old activity, so it closes.
        if (con == null) {
            dismissAllowingStateLoss();
            return;
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    @Override
    public void onStart() {
        // The width depends on screen shape: a 1080x1920 portrait screen gives 1080 * 0.8 = 864
        // px, and a 1920x1080 landscape screen gives 1920 * 0.5 = 960 px. A square screen takes
        // the landscape branch because the test is >=. The attributes are set before super.onStart
        // shows the dialog.
        Window win = getDialog().getWindow();
        WindowManager wm = win.getWindowManager();
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        float widthScale = 0.8f;
        if (p.x >= p.y) {
            widthScale = 0.5f;
        }
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = (int) (p.x * widthScale);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's content view is attached only after onCreateView returns, and a window
        // feature must be requested before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // With no context, onCreate has already dismissed the dialog, so no resource lookup is
        // attempted.
        if (con == null) return null;
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkelogin_hint"), container, false);
        Button btnToRegister = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_register"));
        btnToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the register listener runs, so a new dialog that
                // the listener opens is not covered by this one. The listener must be set before
                // the tap.
                dismissAllowingStateLoss();
                mRegisterClick.onClick(v);
            }
        });
        Button btnPay = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_login"));
        btnPay.setText("Pay");
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same order applies as for register: close first, then run the login listener
                // that was passed in as the Builder's go-click.
                dismissAllowingStateLoss();
                mLogin.onClick(v);
            }
        });
        TextView text = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_tv"));
        text.setText("" + content);

        // When checked, the checkbox stores "no" under "paytip". When unchecked, it stores an
        // empty string, so unticking overwrites the earlier value rather than leaving it.
        CheckBox checbox = (CheckBox) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_check"));
        checbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreSharedManager.setString("paytip", "no", con);
                } else {
                    PreSharedManager.setString("paytip", "", con);
                }
            }
        });
        return view;
    }

    public void setmRegisterClick(View.OnClickListener mRegisterClick) {
        this.mRegisterClick = mRegisterClick;
    }

    public void setmLogin(View.OnClickListener mLogin) {
        this.mLogin = mLogin;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    /**
     * Builds and shows the dialog in one call. The bundle stays empty and is attached only so the
     * fragment has arguments.
     */
    public static class Builder {
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmGoClick;
        private View.OnClickListener mmRegisterClick;

        public Builder setMmDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
            this.mmDialogKeyListener = mmDialogKeyListener;
            return this;
        }

        public Builder setMmGoClick(View.OnClickListener mmGoClick) {
            this.mmGoClick = mmGoClick;
            return this;
        }

        public Builder setMmRegisterClick(View.OnClickListener mmRegisterClick) {
            this.mmRegisterClick = mmRegisterClick;
            return this;
        }

        /**
         * Arguments are attached here, before show(), because a fragment that has already been
         * added rejects setArguments.
         */
        private PlatformZhifuYoukeDialog create(Context con, String content) {
            PlatformZhifuYoukeDialog dialog = new PlatformZhifuYoukeDialog(con, content);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmLogin(mmGoClick);
            dialog.setmRegisterClick(mmRegisterClick);
            return dialog;
        }

        /**
         * Returns null and creates nothing when the manager is null. Otherwise it returns the
         * dialog that has just been shown, so the caller can dismiss it later.
         */
        public PlatformZhifuYoukeDialog show(Context con, String content, FragmentManager fm) {
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformZhifuYoukeDialog dialog = create(con, content);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fm, TAG);
            return dialog;
        }
    }


}
