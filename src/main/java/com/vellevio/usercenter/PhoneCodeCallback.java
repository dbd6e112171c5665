/*
 * Handles the server reply to a request for a phone verification code on the bind-phone page. On
 * code 0 it reads the token from the JSON body into the page, sets canSendMsg and calls the page's
 * getCodeSuccess. Codes -1, -7, -8 and -9 each show their own message, other codes are ignored,
 * and transport errors show the time-out tip.
 */
package com.vellevio.usercenter;

import android.app.Activity;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCodeCallback extends ResponseCallback {
	private UserCenterBandPhone bandPhonePage;

	PhoneCodeCallback(UserCenterBandPhone bandPhonePage, Activity act,
			String text) {
		super(act, text);
		this.bandPhonePage = bandPhonePage;
	}

	@Override
	public final void onSuccess(int code, String result) {
		System.out.println("code=" + code + ",msg=" + result);
		if (code == 0) {
			try {
				JSONObject json = new JSONObject(result);
				// If the body is not JSON or lacks token, the exception is printed and token keeps
				// its earlier value, while the two steps after the catch still run.
				bandPhonePage.token = json.getString("token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bandPhonePage.canSendMsg = true;
			bandPhonePage.getCodeSuccess();
		} else if (code == -1) {
			ReselectClickListener.show(
					bandPhonePage.context,
					bandPhonePage.context.getString(ResourceUtil.getStringId(
							bandPhonePage.context, "vellevio_get_phone_code_fail")));
		} else if (code == -7) {
			ReselectClickListener.show(
					bandPhonePage.context,
					bandPhonePage.context.getString(ResourceUtil.getStringId(
							bandPhonePage.context, "vellevio_band_phone_hasband")));
		} else if (code == -8) {
			ReselectClickListener.show(
					bandPhonePage.context,
					bandPhonePage.context.getString(ResourceUtil.getStringId(
							bandPhonePage.context, "vellevio_band_account_hasband")));
		} else if (code == -9) {
			ReselectClickListener.show(
					bandPhonePage.context,
					bandPhonePage.context.getString(ResourceUtil.getStringId(
							bandPhonePage.context, "vellevio_band_pwd_error")));
		}

	}

	@Override
	public final void onError(int code, String msg) {
		ReselectClickListener.show(
				bandPhonePage.context,
				bandPhonePage.context.getString(ResourceUtil.getStringId(
						bandPhonePage.context, "vellevio_request_time_out_tip")));
	}
}
