/*
 * Handles the server reply to a request that binds an email to the account, turning each result
 * code into feedback on the bind-email page. On code 0 it shows a tip dialog whose confirm action
 * returns to the user center. Every other code, and any transport error, shows a text message
 * looked up by resource name in the page's context.
 */
package com.vellevio.usercenter;

import android.app.Activity;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

final class BandEmailCallback extends ResponseCallback {
	/**
	 * Package-visible so ReturnToUserCenterListener can reach the page and start the next activity
	 * from it.
	 */
	final UserCenterBandEmail bandEmailPage;

	BandEmailCallback(UserCenterBandEmail bandEmailPage, Activity act,
			String text) {
		super(act, text);
		this.bandEmailPage = bandEmailPage;
	}

	@Override
	public final void onSuccess(int code, String result) {
		System.out.println("code=" + code + ",msg=" + result);
		switch (code) {
		case 0:
			BindTipDialog.Builder builder = new BindTipDialog.Builder(
					bandEmailPage);
			// The listener is handed this callback, not the page, and reads bandEmailPage from it
			// when the confirm button is pressed.
			builder.setPositiveButton(new ReturnToUserCenterListener(this));
			builder.Create().show();
			break;
		case -7:
			ReselectClickListener.show(
					bandEmailPage.context,
					bandEmailPage.context.getString(ResourceUtil.getStringId(
							bandEmailPage.context, "vellevio_band_email_fail_7")));
			break;
		case -8:
			ReselectClickListener.show(
					bandEmailPage.context,
					bandEmailPage.context.getString(ResourceUtil.getStringId(
							bandEmailPage.context, "vellevio_band_email_fail_8")));
			break;
		case -9:
			ReselectClickListener.show(
					bandEmailPage.context,
					bandEmailPage.context.getString(ResourceUtil.getStringId(
							bandEmailPage.context, "vellevio_band_email_fail_9")));
			break;
		case 1:
			ReselectClickListener.show(
					bandEmailPage.context,
					bandEmailPage.context.getString(ResourceUtil.getStringId(
							bandEmailPage.context, "vellevio_band_email_fail_1")));
			break;
		// Any code not listed above, for example -3, falls here and shows the generic failure
		// message.
		default:
			ReselectClickListener.show(bandEmailPage.context,
					bandEmailPage.context.getString(ResourceUtil.getStringId(
							bandEmailPage.context, "vellevio_band_email_fail_fu1")));
			break;
		}
	}

	@Override
	public final void onError(int code, String msg) {
		ReselectClickListener.show(
				bandEmailPage.context,
				bandEmailPage.context.getString(ResourceUtil.getStringId(
						bandEmailPage.context, "vellevio_request_time_out_tip")));
	}
}
