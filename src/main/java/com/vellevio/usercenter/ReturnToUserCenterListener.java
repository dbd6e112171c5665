/*
 * Positive-button action of the bind tip dialog: reopens UserCenterActivity with status
 * "usercenter" and FLAG_ACTIVITY_CLEAR_TOP, starting from the bind-email page held by the
 * callback. The dialog argument and button index are ignored.
 */
package com.vellevio.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vellevio.util.Utils;

final class ReturnToUserCenterListener implements
		DialogInterface.OnClickListener {
	private BandEmailCallback callback;

	ReturnToUserCenterListener(BandEmailCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		bundle.putString("status", "usercenter");
		Utils.startActivity(callback.bandEmailPage, UserCenterActivity.class,
				bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

}
