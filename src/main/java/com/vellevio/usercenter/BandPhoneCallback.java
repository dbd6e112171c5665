/*
 * Handles the server reply to a bind-phone request for the bind-phone page. Code 0 shows a success
 * message and reopens UserCenterActivity with status "usercenter". Code -1 shows a failure
 * message, and transport errors show the time-out tip.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;
import com.vellevio.util.Utils;

final class BandPhoneCallback extends ResponseCallback {
	private UserCenterBandPhone bandPhonePage;

	BandPhoneCallback(UserCenterBandPhone bandPhonePage, Activity act,
			String text) {
		super(act, text);
		this.bandPhonePage = bandPhonePage;
	}

	@Override
	public final void onSuccess(int code, String result) {
		System.out.println("code=" + code + ",msg=" + result);
		// Only 0 and -1 are handled; any other code returns with no message shown.
		if (code == 0) {
			ReselectClickListener.show(
					bandPhonePage.context,
					bandPhonePage.context.getString(ResourceUtil.getStringId(
							bandPhonePage.context,
							"vellevio_band_phone_success")));
			Bundle bundle = new Bundle();
			bundle.putString("status", "usercenter");
			// Intent.FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above an existing
			// UserCenterActivity in the task instead of stacking a new copy on top.
			Utils.startActivity(bandPhonePage.context,
					UserCenterActivity.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (code == -1) {
			ReselectClickListener.show(
					bandPhonePage.context,
					bandPhonePage.context.getString(ResourceUtil.getStringId(
							bandPhonePage.context, "vellevio_band_phone_fail")));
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
