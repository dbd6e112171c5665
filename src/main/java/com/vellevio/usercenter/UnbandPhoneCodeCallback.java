/*
 * Handles the server reply to a request for a verification code before unbinding a phone. Code 0
 * calls the page's getCodeSuccess with no message. Codes -11, -2 and -1 share their messages with
 * UnbandPhoneCallback, other codes are ignored, and transport errors show the time-out tip.
 */
package com.vellevio.usercenter;

import android.app.Activity;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

final class UnbandPhoneCodeCallback extends ResponseCallback {
	private UserCenterUnbandPhone unbandPhonePage;

	UnbandPhoneCodeCallback(UserCenterUnbandPhone unbandPhonePage,
			Activity act, String text) {
		super(act, text);
		this.unbandPhonePage = unbandPhonePage;
	}

	@Override
	public final void onSuccess(int code, String result) {
		// The response body is not read on success, unlike PhoneCodeCallback, which takes a token
		// from it.
		if (code == 0) {
			unbandPhonePage.getCodeSuccess();
		} else if (code == -11) {
			ReselectClickListener.show(
					unbandPhonePage.act,
					unbandPhonePage.act.getString(ResourceUtil.getStringId(
							unbandPhonePage.act,
							"vellevio_your_account_unbind_phone")));
		} else if (code == -2) {
			ReselectClickListener.show(
					unbandPhonePage.act,
					unbandPhonePage.act.getString(ResourceUtil.getStringId(
							unbandPhonePage.act,
							"vellevio_find_pwd_param_error")));
		} else if (code == -1) {
			ReselectClickListener
					.show(unbandPhonePage.act,
							unbandPhonePage.act.getString(ResourceUtil
									.getStringId(unbandPhonePage.act,
											"vellevio_your_send_code_error")));
		}
	}

	@Override
	public final void onError(int code, String msg) {
		ReselectClickListener
				.show(unbandPhonePage.act, unbandPhonePage.act
						.getString(ResourceUtil.getStringId(
								unbandPhonePage.act, "vellevio_request_time_out_tip")));
	}
}
