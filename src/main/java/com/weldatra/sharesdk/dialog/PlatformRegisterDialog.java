/*
 * Shows an account registration form as a frameless dialog and hands the entered values to the
 * host's callbacks. Layouts, views, drawables and the style are looked up by name through
 * DialogUtil, using the context stored in con. The Builder holds the host's listeners and copies
 * them onto a new dialog when it is shown. It then registers the dialog with the TimeFactory
 * timer, whose updateSeconds strings reach the verification-code button through secondsHandler.
 * The back image, the back key and the two navigation buttons remove that observer and dismiss the
 * dialog before calling their listener.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.bean.VerifyCode;
import com.weldatra.sharesdk.callback.PlatformRegisterCallback;
import com.weldatra.sharesdk.callback.RefreshVerifyCode;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.observer.SecondsObserver;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.view.util.TimeFactory;

public class PlatformRegisterDialog extends DialogFragment implements SecondsObserver {

    private static final String TAG = "PlatformRegisterDialog";
    private PlatformRegisterCallback mRegisterCallback;
    private View.OnClickListener mBackClick, backToChoose, mXieyiClick;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Filled in onCreateView and null before it runs. Hidden fields are still read when
     * registering.
     */
    EditText edtAccount, edtPassword, edtMessage, inviter, txtname, txtidcard;
    LinearLayout yaoqingren, name, idcard;
    Button btnGetPhoneValidateMessage;
    private Button btnRegister;
    /**
     * Passed to getPhoneValidateMessage. Its showVerifyCode is empty, so any code sent back
     * through it is dropped.
     */
    RefreshVerifyCode refreshCode = new RefreshVerifyCode() {
        @Override
        public void showVerifyCode(VerifyCode verifyCode) {
        }
    };

    /**
     * A no-argument Handler runs handleMessage on the looper of the thread that built the dialog,
     * so updateSeconds may be called from another thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check drops ticks that arrive before onCreateView has found the button.
            if (msg.what == 0 && btnGetPhoneValidateMessage != null) {
                // "0" ends the countdown and re-enables the button with its normal drawable. Any
                // other string, such as "42", is shown as the label while the button stays
                // disabled.
                if ("0".equals(msg.obj)) {
                    btnGetPhoneValidateMessage.setText("获取验证码");
                    btnGetPhoneValidateMessage.setEnabled(true);
                    btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num"));
                } else {
                    btnGetPhoneValidateMessage.setEnabled(false);
                    btnGetPhoneValidateMessage.setText((String) msg.obj);
                    MCLog.d(TAG, (String) msg.obj);
                    btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num_disable"));
                }
            }

        }
    };
    /**
     * Only the Context constructor sets this. Every resource lookup in this class needs it.
     */
    private Context con;

    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
        this.mQuickRegisterClick = mQuickRegisterClick;
    }

    private View.OnClickListener mQuickRegisterClick;

    public PlatformRegisterDialog() {

    }

    /**
     * The only constructor that sets con. A dialog the framework rebuilds through the no-arg
     * constructor has no context and closes in onCreate.
     */
    public PlatformRegisterDialog(Context context) {
        this.con = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the check in onCreate: without a context no resource can be looked up.
        if (con == null) {
            return null;
        }
        View contentView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_register"), container, false);
        edtAccount = (EditText) contentView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_account"));
        edtPassword = (EditText) contentView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_password"));
        edtMessage = (EditText) contentView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_msg"));
        // The password variation changes the field's font, so the default typeface is set again
        // right after it.
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPassword.setTypeface(Typeface.DEFAULT);
        inviter = (EditText) contentView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_inviter"));
        yaoqingren = (LinearLayout) contentView.findViewById(DialogUtil.getIdByName(con, "id", "qw_yaoqingren"));
        name = (LinearLayout) contentView.findViewById(DialogUtil.getIdByName(con, "id", "qw_register_xm"));
        idcard = (LinearLayout) contentView.findViewById(DialogUtil.getIdByName(con, "id", "qw_register_sfz"));
        txtname = (EditText) contentView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_xm"));
        txtidcard = (EditText) contentView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_sfz"));
        // Must run after yaoqingren, name and idcard are found, because it changes their
        // visibility.
        initPublicSwitch();
        final CheckBox show = (CheckBox) contentView.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_register"));
        show.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reads the box's state rather than isChecked. Only the hidden branch resets the
                // typeface.
                if (show.isChecked()) {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_NORMAL);
                } else {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassword.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        Button phoneRegisterBtn = (Button) contentView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_registertologin"));
        ImageView imageView = (ImageView) contentView.findViewById(DialogUtil.getIdByName(con, "id", "qw_register_back"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the observer before dismissing keeps later ticks from reaching this
                // closed dialog.
                TimeFactory.creator(1).getTimeChange().removeObserver(PlatformRegisterDialog.this);
                dismissAllowingStateLoss();
                backToChoose.onClick(v);
            }
        });
        phoneRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no mBackClick set, the tap does nothing and the dialog stays open.
                if (mBackClick != null) {
                    TimeFactory.creator(1).getTimeChange().removeObserver(PlatformRegisterDialog.this);
                    dismissAllowingStateLoss();
                    mBackClick.onClick(view);
                }
            }
        });

        Button regToLogin = (Button) contentView.findViewById(DialogUtil.getIdByName(con, "id", "btn_reg"));
        regToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQuickRegisterClick != null) {
                    TimeFactory.creator(1).getTimeChange().removeObserver(PlatformRegisterDialog.this);
                    dismissAllowingStateLoss();
                    mQuickRegisterClick.onClick(view);
                }
            }
        });
        btnRegister = (Button) contentView.findViewById(DialogUtil.getIdByName(con, "id",
                "btn_mc_platform_register"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegisterCallback != null) {
                    // The fourth argument is always an empty string. The other six are trimmed
                    // field texts, passed in this order: account, password, code, inviter, name
                    // and ID number.
                    mRegisterCallback.platformRegister(edtAccount.getText().toString().trim(), edtPassword.getText().toString().trim(), edtMessage.getText().toString().trim(), "", inviter.getText().toString().trim(), txtname.getText().toString().trim(), txtidcard.getText().toString().trim());
                }
            }
        });
        CheckBox checkBox = (CheckBox) contentView.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_check"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });
        // Set after the listener is attached, so the change reaches btnRegister and registration
        // starts enabled.
        checkBox.setChecked(true);
        TextView txtXieyi = (TextView) contentView.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv"));
        txtXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mXieyiClick.onClick(view);
            }
        });

        //获取验证码
        btnGetPhoneValidateMessage = (Button) contentView.findViewById(DialogUtil.getIdByName(con, "id",
                "msg_mm"));
        btnGetPhoneValidateMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegisterCallback != null) {
                    // Sends only the trimmed account text, with the view that was tapped, to the
                    // host's callback.
                    mRegisterCallback.getPhoneValidateMessage(view,
                            edtAccount.getText().toString().trim(), refreshCode);
                }
            }
        });

        // The dialog exists here because DialogFragment creates it before onCreateView. Without
        // cancel, the back key only ends the dialog through the listener below.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    TimeFactory.creator(1).getTimeChange().removeObserver(PlatformRegisterDialog.this);
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialogInterface, keyCode, keyEvent);
                    }
                    // Returning true consumes the back key after the observer is removed, the
                    // dialog closes and the host listener runs.
                    return true;
                }
                return false;
            }
        });
        return contentView;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmRegisterCallback(PlatformRegisterCallback mRegisterCallback) {
        this.mRegisterCallback = mRegisterCallback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public void setBackToChoose(View.OnClickListener mBackToChoose) {
        this.backToChoose = mBackToChoose;
    }

    public void setmXieyiClick(View.OnClickListener mXieyiClick) {
        this.mXieyiClick = mXieyiClick;
    }

    private void initPublicSwitch() {
        // A value other than "1" leaves the inviter row as the layout sets it. The name and ID
        // rows, by contrast, are always set one way or the other.
        if ("1".equals(MCHConstant.getInstance().getSw())) {
            yaoqingren.setVisibility(View.VISIBLE);
        }
        if ("1".equals(MCHConstant.getInstance().getRz())) {
            name.setVisibility(View.VISIBLE);
            idcard.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
            idcard.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSeconds(String seconds) {
        // The seconds string travels in obj with what 0, the only code handleMessage acts on.
        Message message = new Message();
        message.what = 0;
        message.obj = seconds;
        secondsHandler.sendMessage(message);
    }

    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformRegisterCallback mmRegisterCallback;
        private View.OnClickListener mmBackdClick, mmPhoneCheckNumber, mmXieyiClick;
        private View.OnClickListener mmBackToChooseClick, mmQuickRegisterClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setQuickRegisterClick(View.OnClickListener mmQuickRegisterClick) {
            this.mmQuickRegisterClick = mmQuickRegisterClick;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            mmDialogKeyListener = listener;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener clickListener) {
            mmBackToChooseClick = clickListener;
            return this;
        }

        public Builder setRegisterCallback(PlatformRegisterCallback callback) {
            mmRegisterCallback = callback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener clickListener) {
            mmBackdClick = clickListener;
            return this;
        }

        public void setPhoneCheckNumber(View.OnClickListener clickListener) {
            mmPhoneCheckNumber = clickListener;
        }

        public Builder setMmXieyiClick(View.OnClickListener mmXieyiClick) {
            this.mmXieyiClick = mmXieyiClick;
            return this;
        }

        /**
         * Sets the still-empty Bundle as the arguments. Listeners are copied one by one, so the
         * Builder can be changed after this without affecting the dialog.
         */
        private PlatformRegisterDialog create(Context context) {
            PlatformRegisterDialog dialog = new PlatformRegisterDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmRegisterCallback(mmRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            dialog.setBackToChoose(mmBackToChooseClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setmXieyiClick(mmXieyiClick);
            return dialog;
        }

        public PlatformRegisterDialog show(Context context, FragmentManager fragmentManager) {
            // Returns null when there is no FragmentManager, so callers must check the result.
            if (fragmentManager == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformRegisterDialog dialog = this.create(context);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");

            dialog.show(fragmentManager, TAG);
            // show only queues a fragment transaction, so ticks can arrive before the view exists.
            // The null check in secondsHandler covers that case.
            TimeFactory.creator(1).getTimeChange().addObserver(dialog);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (rotation, process restore) without con and listeners: the flow
        // that showed it went with the old activity, so it closes.
        if (con == null) {
            dismissAllowingStateLoss();
            return;
        }
        setStyle(DialogFragment.STYLE_NO_FRAME,
                DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        float scaleWidth = 0.82f;
        display.getSize(point);
        // A square or landscape display uses half its width, otherwise 82%.
        if (point.x >= point.y)
            scaleWidth = 0.5f;
        // For example, 1080×1920 gives 1080×0.82 = 885.6, cast to 885 px. A 1920×1080 display
        // gives 960 px.
        window.getAttributes().width = (int) (point.x * scaleWidth);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

}
