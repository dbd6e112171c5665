/*
 * Consumes the first back key press, but not its repeats, while the quick-login dialog is showing,
 * so the dialog stays open.
 */
package com.vellevio.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && QuickLoginDialog.loginShowing;
	}
}
