/*
 * Handles the server reply to an unbind-email request. Code 0 shows the send-email tip and reopens
 * UserCenterActivity with status "usercenter". Success uses the page itself as the context, while
 * transport errors use its act field for the time-out tip.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;
import com.vellevio.util.Utils;

final class UnbandEmailCallback extends ResponseCallback {
	private UserCenterUnbandEmail unbandEmailPage;

	UnbandEmailCallback(UserCenterUnbandEmail unbandEmailPage,
			Activity act, String text) {
		super(act, text);
		this.unbandEmailPage = unbandEmailPage;
	}

	@Override
	public final void onSuccess(int code, String result) {
		// Only code 0 is acted on; no message is shown for any nonzero code.
		if (code == 0) {
			ReselectClickListener.show(
					unbandEmailPage,
					unbandEmailPage.getString(ResourceUtil.getStringId(
							unbandEmailPage, "vellevio_send_email_tip")));
			Bundle bundle = new Bundle();
			bundle.putString("status", "usercenter");
			Utils.startActivity(unbandEmailPage, UserCenterActivity.class,
					bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}

	@Override
	public final void onError(int code, String msg) {
		ReselectClickListener.show(
				unbandEmailPage.act,
				unbandEmailPage.act.getString(ResourceUtil.getStringId(
						unbandEmailPage.act, "vellevio_request_time_out_tip")));
	}
}
