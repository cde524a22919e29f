/*
 * Lets the user switch game-PTB use on or off and then confirm payment; the choice goes to a
 * SelectPTBTypeCallback. The Builder stores the title and amount texts in an arguments Bundle and
 * holds the callback, then creates the dialog and shows it. onCreateView reads those arguments,
 * hides each text view whose value is empty, and connects the toggle and the pay button. isGamePtb
 * carries the toggle state between clicks until the pay button reads it. An instance rebuilt
 * without a context closes itself in onCreate.
 */
package com.weldatra.sharesdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.sharesdk.callback.SelectPTBTypeCallback;
import com.weldatra.sharesdk.utils.MCLog;

public class SelectPTBTypeDialog extends DialogFragment {
    private static final String TAG = "SelectPTBTypeDialog";

    /**
     * Read with a default of true. No Builder setter writes this key, so dialogs made through the
     * Builder can be cancelled.
     */
    protected static final String KEY_CANCELABLE = "cancelable";
    protected static final String KEY_USER_PTB = "s_user_ptb";
    protected static final String KEY_PAY_PTB = "s_pay_ptb";
    protected static final String KEY_GAME_PTB = "s_game_ptb";
    protected static final String KEY_TITLE = "s_title";

    private Context con;
    Button btnSelGamePtb;

    private SelectPTBTypeCallback mSelectPTBTypeCallback;

    /**
     * Set to false in onCreateView only when arguments exist. Each toggle click flips it, and the
     * pay button passes its current value to the callback.
     */
    private Boolean isGamePtb;

    public SelectPTBTypeDialog() {
        super();
    }

    public SelectPTBTypeDialog(Context context) {
        con = context;
    }

    /**
     * The row and the button share this listener, so a tap on either one flips the state exactly
     * once. The background drawable is then swapped to match the new state.
     */
    View.OnClickListener selGamePtbClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isGamePtb = (isGamePtb == true) ? false : true;
            if (isGamePtb) {
                MCLog.e(TAG, "Select Game PTB");
                btnSelGamePtb.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mch_selectptb_selected"));
            } else {
                MCLog.e(TAG, "UN Select Game PTB");
                btnSelGamePtb.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mch_selectptb_unselected"));
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the arguments are checked. Without arguments, the bare
        // layout comes back with no texts filled and no listeners attached.
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_select_ptb_type"), container, false);
        Bundle arguments = getArguments();
        if (null == arguments) {
            return view;
        }
        // Reset every time the view is built, so the toggle always starts off, in step with the
        // unselected background set below.
        isGamePtb = false;
        // 标题
        CharSequence title = arguments.getCharSequence(KEY_TITLE);
        TextView txtTitle = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "tx_mch_select_ptb_title"));
        // TextUtils.isEmpty treats null as empty, so a title that was never set and an empty title
        // both hide the view.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }

        // 游戏币
        CharSequence gameptb = arguments.getCharSequence(KEY_GAME_PTB);
        // The text from setFanli is shown in the view with id tv_qw_wbfanli.
        TextView txtGamePtb = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "tv_qw_wbfanli"));
        if (TextUtils.isEmpty(gameptb)) {
            txtGamePtb.setVisibility(View.GONE);
        } else {
            txtGamePtb.setVisibility(View.VISIBLE);
            txtGamePtb.setText(gameptb);
        }

        // pay ptb
        CharSequence payptb = arguments.getCharSequence(KEY_PAY_PTB);
        // The text from setPayPTB is shown in the view with id tx_mch_select_ptb_gameptb.
        TextView txtPayPtb = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "tx_mch_select_ptb_gameptb"));
        if (TextUtils.isEmpty(payptb)) {
            txtPayPtb.setVisibility(View.GONE);
        } else {
            txtPayPtb.setVisibility(View.VISIBLE);
            txtPayPtb.setText(payptb);
        }

        // to select game ptb
        LinearLayout llSelGamePtb = (LinearLayout) view.findViewById(DialogUtil.getIdByName(con, "id", "ll_mch_radio_gameptb"));
        llSelGamePtb.setOnClickListener(selGamePtbClick);
        btnSelGamePtb = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "fanli_select"));
        btnSelGamePtb.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mch_selectptb_unselected"));
        btnSelGamePtb.setOnClickListener(selGamePtbClick);

        // pay button
        Button btnPTBPay = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mch_dialog_ptbpay"));
        // The callback is optional, and the dialog closes whether or not one is set. When one is
        // set, it runs before the dismiss and receives the tapped view along with the current
        // toggle state.
        btnPTBPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectPTBTypeCallback != null){
                    mSelectPTBTypeCallback.selectPTBPayType(v, isGamePtb);
                }
                dismissAllowingStateLoss();
            }
        });

        // Applied after the view is built. A missing key leaves the dialog cancellable by the back
        // key and by an outside tap.
        setCancelable(arguments.getBoolean(KEY_CANCELABLE, true));
        return view;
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
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Uses the same sizing as the hint dialog: 80% of the screen width when portrait and 50%
        // when landscape or square. For example, 720x1280 gives 576 px.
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

    public void setmSelectPTBTypeCallback(SelectPTBTypeCallback mSelectPTBTypeCallback) {
        this.mSelectPTBTypeCallback = mSelectPTBTypeCallback;
    }

    /**
     * Texts go into the arguments bundle and the callback goes into a field, so only the texts
     * would survive a rebuild. The dialog closes on a rebuild anyway, because the context is lost.
     */
    public static class Builder {
        private Bundle mmBundle = new Bundle();
        private SelectPTBTypeCallback mmSelectPTBTypeCallback;

        public Builder setTitle(CharSequence tv) {
            mmBundle.putCharSequence(KEY_TITLE, tv);
            return this;
        }

        public Builder setPTB(CharSequence tv) {
            mmBundle.putCharSequence(KEY_USER_PTB, tv);
            return this;
        }

        public Builder setFanli(CharSequence tv) {
            mmBundle.putCharSequence(KEY_GAME_PTB, tv);
            return this;
        }

        public Builder setPayPTB(CharSequence tv) {
            mmBundle.putCharSequence(KEY_PAY_PTB, tv);
            return this;
        }

        public Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback mSelectPTBTypeCallback) {
            this.mmSelectPTBTypeCallback = mSelectPTBTypeCallback;
            return this;
        }

        private SelectPTBTypeDialog create(Context con) {
            SelectPTBTypeDialog dialog = new SelectPTBTypeDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmSelectPTBTypeCallback(mmSelectPTBTypeCallback);
            return dialog;
        }

        /**
         * Returns null when the manager is null. Otherwise it shows the dialog under TAG and
         * returns it.
         */
        public SelectPTBTypeDialog show(Context con, FragmentManager fm) {
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            SelectPTBTypeDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fm, TAG);
            return dialog;
        }
    }
}
