/*
 * Chooses the password recovery toast. On code 0 it is the email tip when type is exactly "mail"
 * and the phone tip for any other type. Code -2 gives the parameter error, and every other code
 * gives the general failure.
 */
package com.vellevio.usercenter.callback;

import android.app.Activity;
import android.content.Context;

import com.vellevio.usercenter.listener.DialogListener;

public final class FindPwdCallback extends PageCallback {
	private String type;

	public FindPwdCallback(Activity activity, String text, String type, Context context, DialogListener dialog) {
		super(activity, text, context, dialog);
		this.type = type;
	}

	@Override
	String tipFor(int code) {
		if (code == 0) {
			return type.equals("mail") ? "vellevio_send_email_tip" : "vellevio_find_pwd_phone_tip";
		}
		return code == -2 ? "vellevio_find_pwd_param_error" : "vellevio_find_pwd_fail";
	}
}
