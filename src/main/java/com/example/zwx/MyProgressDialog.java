/*
 * Keeps at most one progress dialog: show dismisses any current one before creating a new one, and
 * dismiss closes it and drops the reference.
 */
package com.example.zwx;

import android.app.ProgressDialog;
import android.content.Context;

import com.evlavan.kzgj.R;

/**
 * 加载中的对话框
 */
public class MyProgressDialog {

	private static ProgressDialog dialog;

	public static void show(Context context, boolean cancelable, boolean indeterminate) {
		dismiss();
		dialog = new ProgressDialog(context);
		// The message is always the logining string, whatever the caller.
		dialog.setMessage(context.getString(R.string.logining));
		dialog.setCancelable(cancelable);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when not showing, so dismiss can be called repeatedly.
		dialog = null;
	}
}
