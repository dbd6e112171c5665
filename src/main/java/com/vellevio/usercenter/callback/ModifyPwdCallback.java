/*
 * On a password change answer with code 0, saves the new password in the private "vellevio_self"
 * preferences and in the history row of username. It then lets PageCallback show the toast and
 * report the code.
 */
package com.vellevio.usercenter.callback;

import android.app.Activity;
import android.content.Context;

import com.vellevio.usercenter.listener.DialogListener;
import com.vellevio.util.DatabaseHelper;

public final class ModifyPwdCallback extends PageCallback {
	private String password;
	private String username;

	public ModifyPwdCallback(Activity activity, String text, Context context, String password, String username,
			DialogListener dialog) {
		super(activity, text, context, dialog);
		this.password = password;
		this.username = username;
	}

	@Override
	public void onSuccess(int code, String msg) {
		if (code == 0) {
			// commit writes synchronously, and both stores finish before super.onSuccess, so they
			// are in place when the page's requestResult runs. A username with no history row
			// updates nothing.
			context.getSharedPreferences("vellevio_self", Context.MODE_PRIVATE).edit().putString("password", password)
					.commit();
			new DatabaseHelper(context).executeSql("update user set pwd = ?, time = ? where name = ?",
					new Object[] { password, System.currentTimeMillis() + "", username });
		}
		super.onSuccess(code, msg);
	}

	@Override
	String tipFor(int code) {
		switch (code) {
		case 0:
			return "vellevio_modify_pwd_success";
		case -2:
			return "vellevio_http_param_error";
		case -9:
			return "vellevio_input_wrong_pwd";
		default:
			return "vellevio_modify_pwd_fail";
		}
	}
}
