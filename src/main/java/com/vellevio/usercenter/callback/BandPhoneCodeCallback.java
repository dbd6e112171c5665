/*
 * Handles the answer to a phone code request on the binding page. Code 0 disables the code button,
 * shows "60s" and starts a 60-second CodeCountDownTimer that ticks every second. Every other code
 * goes to PageCallback, which shows the toast named by tipFor and passes the code to the page's
 * requestResult.
 */
package com.vellevio.usercenter.callback;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.vellevio.register.CodeCountDownTimer;
import com.vellevio.usercenter.listener.DialogListener;

public final class BandPhoneCodeCallback extends PageCallback {
	private Button codeButton;

	public BandPhoneCodeCallback(Activity activity, String text, Context context, DialogListener dialog, Button codeButton) {
		super(activity, text, context, dialog);
		this.codeButton = codeButton;
	}

	@Override
	public void onSuccess(int code, String msg) {
		if (code == 0) {
			codeButton.setEnabled(false);
			codeButton.setText("60s");
			new CodeCountDownTimer(context, codeButton, 60000, 1000).start();
			// the page's requestResult(0) means bound and leaves it: the code is still to be typed
			return;
		}
		super.onSuccess(code, msg);
	}

	@Override
	String tipFor(int code) {
		switch (code) {
		case 0:
			return null;
		case -7:
			return "vellevio_band_phone_hasband";
		case -8:
			return "vellevio_band_account_hasband";
		case -9:
			return "vellevio_band_pwd_error";
		default:
			return "vellevio_get_phone_code_fail";
		}
	}
}
