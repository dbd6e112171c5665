/*
 * Handles the server reply to an unbind-phone request. Code 0 shows a success tip and reopens
 * UserCenterActivity with status "usercenter". Codes -11, -2 and -1 show their own messages, and
 * any other code falls back to the same time-out tip used for transport errors. Messages use the
 * page's act field, while the activity start uses the page itself as the context.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;
import com.vellevio.util.Utils;

final class UnbandPhoneCallback extends ResponseCallback {
	private UserCenterUnbandPhone unbandPhonePage;

	UnbandPhoneCallback(UserCenterUnbandPhone unbandPhonePage,
			Activity act, String text) {
		super(act, text);
		this.unbandPhonePage = unbandPhonePage;
	}

	@Override
	public final void onSuccess(int code, String result) {
		if (code == 0) {
			ReselectClickListener.show(
					unbandPhonePage.act,
					unbandPhonePage.act.getString(ResourceUtil.getStringId(
							unbandPhonePage.act, "vellevio_unband_success_tip")));
			Bundle bundle = new Bundle();
			bundle.putString("status", "usercenter");
			Utils.startActivity(unbandPhonePage, UserCenterActivity.class,
					bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
		} else {
			ReselectClickListener
					.show(unbandPhonePage.act,
							unbandPhonePage.act.getString(ResourceUtil
									.getStringId(unbandPhonePage.act,
											"vellevio_request_time_out_tip")));
		}
	}

	@Override
	public final void onError(int code, String msg) {
		ReselectClickListener.show(
				unbandPhonePage.act,
				unbandPhonePage.act.getString(ResourceUtil.getStringId(
						unbandPhonePage.act, "vellevio_request_time_out_tip")));
	}
}
