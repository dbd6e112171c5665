/*
 * Chooses the email binding page's toast from the answer code; code 0 shows none.
 */
package com.vellevio.usercenter.callback;

import android.app.Activity;
import android.content.Context;

import com.vellevio.usercenter.listener.DialogListener;

public final class BandEmailCallback extends PageCallback {

	public BandEmailCallback(Activity activity, String text, Context context, DialogListener dialog) {
		super(activity, text, context, dialog);
	}

	@Override
	String tipFor(int code) {
		switch (code) {
		case 0:
			return null;
		case 1:
		case -7:
		case -8:
		case -9:
			// Math.abs maps -8 to "vellevio_band_email_fail_8" and 1 to
			// "vellevio_band_email_fail_1". A -1 falls to the default
			// "vellevio_band_email_fail_fu1".
			return "vellevio_band_email_fail_" + Math.abs(code);
		default:
			return "vellevio_band_email_fail_fu1";
		}
	}
}
