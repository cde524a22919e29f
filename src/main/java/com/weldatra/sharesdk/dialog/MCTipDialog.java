/*
 * Builds a loading tip entirely in code and shows it as a DialogFragment. Builder collects the
 * message and the cancelable flag into one Bundle, and show() attaches that Bundle as the
 * arguments and adds the fragment under TAG. onCreate then reads the cancelable flag, and
 * onCreateView reads the message and lays out the row. A restored instance dismisses itself before
 * any of this setup runs.
 */
package com.weldatra.sharesdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.sharesdk.utils.MCLog;

/**
 * Loading tip: a spinner and an optional message in one row. It needs no layout, the view is
 * built in code. Message and cancelable travel in the arguments. Built and shown only through
 * Builder; callers close it with dismiss() or dismissAllowingStateLoss(), so an instance the
 * system re-creates (rotation, process restore), which no caller holds, closes.
 */
public class MCTipDialog extends DialogFragment {
    private static final String TAG = "MCTipDialog";
    private static final String KEY_MESSAGE = "mc_tip_message";
    private static final String KEY_CANCELABLE = "mc_tip_cancelable";

    public MCTipDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the system re-creates the fragment; the
        // AllowingStateLoss variant does not throw if the host's state is already saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and removes only the title
        // area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = getArguments();
        // 默认可取消，Builder.setCancelable(false) 时返回键和点击外部都不关闭
        setCancelable(bundle == null || bundle.getBoolean(KEY_CANCELABLE, true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle bundle = getArguments();
        String message = bundle == null ? null : bundle.getString(KEY_MESSAGE);
        // The 16dp padding (32 px at density 2.0) is also reused as the gap between the spinner
        // and the message.
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner is a fixed 36dp square whatever the message length.
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        // 空消息（部分调用方传 ""）时只显示转圈
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            root.addView(messageView, params);
        }
        return root;
    }

    /**
     * Converts dp to px using the display density, and the cast truncates: 16dp at density 1.5
     * gives 24.0, and at 1.33 gives 21.28, which becomes 21.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        /**
         * Every dialog this Builder shows receives this same Bundle object, so calling show()
         * twice gives two dialogs that share one arguments instance.
         */
        private Bundle mmBundle;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setMessage(String message) {
            mmBundle.putString(KEY_MESSAGE, message);
            return this;
        }

        /**
         * If this is never called, the dialog is cancelable, because onCreate reads the key with a
         * default of true.
         */
        public Builder setCancelable(boolean cancelable) {
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        /**
         * Shows the tip through manager and returns it. Returns null and shows nothing when
         * manager is null.
         */
        public MCTipDialog show(Context context, FragmentManager manager) {
            // context is not used here; a null manager is the only failure path.
            if (manager == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCTipDialog dialog = new MCTipDialog();
            dialog.setArguments(mmBundle);
            MCLog.d(TAG, "show MCTipDialog.");
            // show() commits a fragment transaction rather than creating the view at once, so the
            // returned dialog has no view yet.
            dialog.show(manager, TAG);
            return dialog;
        }
    }
}
