/*
 * Builds and shows a two-button confirm dialog on the held context. The positive button passes
 * that same context to the observer's logout, and the negative button does nothing beyond the
 * dialog closing.
 */
package com.weldatra.sharesdk.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.sharesdk.OutObserver;

public class ExitDialogHelper {
	
	public Context context;
	
	private OutObserver observer;
	
	public ExitDialogHelper(Context context, OutObserver observer) {
		this.context = context;
		this.observer = observer;
	}
	
	public void showExitDialog() {
		new AlertDialog.Builder(context)
				.setTitle("")
				.setMessage("是否退出游戏?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						observer.logout(context);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog buttons dismiss the dialog on their own, so an empty handler
						// is enough to cancel.
						return;
					}
				})
				.show();
	}
	
	
}
