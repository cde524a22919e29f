/*
 * Runs a change-password screen. A submit tap copies the old, new and repeated passwords into
 * fields, check() validates them in a fixed order, and changePwd sends the old and new values
 * through UserBindPhoneProcess. The result arrives in myHandler, which either finishes with
 * RESULT_OK or shows the error.
 */
package com.weldatra.sharesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldatra.sharesdk.common.Constant;
import com.weldatra.sharesdk.http.process.UserBindPhoneProcess;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;
import com.weldatra.sharesdk.utils.MCLog;
import com.weldatra.sharesdk.utils.ToastUtil;

/**
 * 
 *	修改密码
 */

public class MCChangePasswordActivity extends Activity {
	private String TAG = "MCChangePasswordActivity";
	Activity context;
	private EditText oldpwd;
	private EditText newpwd;
	private EditText mnewpwd;
	
	/**
	 * Shows all three password fields as plain text when checked. When unchecked it masks them
	 * again and sets their typeface back to the default, because applying the password input type
	 * can change the font.
	 */
	CompoundButton.OnCheckedChangeListener oldpwdCheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				// 显示密码 
				oldpwd.setInputType(InputType.TYPE_CLASS_TEXT);
				newpwd.setInputType(InputType.TYPE_CLASS_TEXT);
				mnewpwd.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				// 隐藏密码
				oldpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mnewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				oldpwd.setTypeface(Typeface.DEFAULT); 
				newpwd.setTypeface(Typeface.DEFAULT); 
				mnewpwd.setTypeface(Typeface.DEFAULT);
			}
		}
	};
	 CompoundButton.OnCheckedChangeListener newpwdCheck2 = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				// 显示密码 
				mnewpwd.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				// 隐藏密码
				mnewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	};
	/**
	 * Snapshots of the field text taken on each submit tap; check() and changePwd read these
	 * values rather than the EditTexts themselves.
	 */
	private String oldpwds;
	private String newpwds;
	private String mnewpwds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_platform_changepassword"));
		initView();
	}

	private void initView() {
		ImageView back=(ImageView) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this,
				"qw_findpassword_back"));
		back.setVisibility(View.VISIBLE);
		// backClick is a field initializer, so it is already set when onCreate calls initView even
		// though it is declared further down.
		back.setOnClickListener(backClick);
		
		oldpwd=(EditText) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_changepwd_oldpwd"));
		newpwd=(EditText) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_changepwd_new"));
		mnewpwd=(EditText) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_changepwd_newpwd"));
		Button submit=(Button) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_bt_changepwd"));
		submit.setOnClickListener(subListener);
	}
	View.OnClickListener backClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener subListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The text is taken without trimming, so spaces count as part of each password here.
			oldpwds = oldpwd.getText().toString();
			newpwds= newpwd.getText().toString();
			mnewpwds= mnewpwd.getText().toString();
			check();
		}
	};
	/**
	 * Only the first failing rule shows a toast. The order is: empty old, empty new, empty repeat,
	 * new differs from repeat, and new equal to old. For example old "abc", new "abc", repeat
	 * "abc" passes the first four rules, then hits the same-password toast and sends no request.
	 */
	void check(){
			if(TextUtils.isEmpty(oldpwds)){
				ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("enteryouroldpassword", "string", getPackageName())));
			}else if(TextUtils.isEmpty(newpwds)){
				ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("enteryournewpassword", "string", getPackageName())));
			}else if(TextUtils.isEmpty(mnewpwds)){
				ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("enteryournewpasswordagin", "string", getPackageName())));
			}else {
				if(!newpwds.equals(mnewpwds)){
					ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("passwordisdifferent", "string", getPackageName())));
				}else{
					if(oldpwds.equals(newpwds)){
						ToastUtil.showToast(context,getResources().getString(getResources().getIdentifier("newpasswordisthesameastheoldpassword", "string", getPackageName())));
					}else {
						changePwd();
					}
				}
			}
	}
	private void changePwd() {
		UserBindPhoneProcess process = new UserBindPhoneProcess(this);
		process.setOldPassword(oldpwds);
		process.setNewPassword(newpwds);
		process.post(myHandler);
	}
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Success shows a toast, returns RESULT_OK to the caller and closes the screen.
				case Constant.MODIFY_PASSWORD_SUCCESS:
					MCLog.e(TAG,"update pwd onSuccess");
					ToastUtil.showToast(context, getResources().getString(getResources().getIdentifier("passwordsuccess", "string", getPackageName())));
					setResult(Activity.RESULT_OK);
					finish();
					break;
				case Constant.MODIFY_PASSWORD_FAIL:
					String error = (String) msg.obj;
					// If the failure message is null or empty, a generic failure string from
					// resources is shown instead.
					if(TextUtils.isEmpty(error)){
						error = getResources().getString(getResources().getIdentifier("passwordfailed", "string", getPackageName()));
					}
					ToastUtil.showToast(context, error);
					break;
				default:
					break;
			}
		}
	};
}
