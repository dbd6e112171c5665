/*
 * Click listener that hands the clicked view to UserCenterActivity.showPopupWindow.
 */
package com.vellevio.usercenter;

import android.view.View;

final class PopupWindowClickListener implements View.OnClickListener {
	private UserCenterActivity activity;
	PopupWindowClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showPopupWindow(v);
	}

}
