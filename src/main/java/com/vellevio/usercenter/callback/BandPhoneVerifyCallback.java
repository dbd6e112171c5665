/*
 * Toasts after every phone binding check: the success text for code 0 and the failure text for any
 * other code. PageCallback then passes the code on.
 */
package com.vellevio.usercenter.callback;

import android.app.Activity;
import android.content.Context;

import com.vellevio.usercenter.listener.DialogListener;

public final class BandPhoneVerifyCallback extends PageCallback {

	public BandPhoneVerifyCallback(Activity activity, String text, Context context, DialogListener dialog) {
		super(activity, text, context, dialog);
	}

	@Override
	String tipFor(int code) {
		return code == 0 ? "vellevio_band_phone_success" : "vellevio_band_phone_fail";
	}
}
