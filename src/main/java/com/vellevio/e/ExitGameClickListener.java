package com.vellevio.e;

import android.content.DialogInterface;

import com.vellevio.sdk.callback.SdkCallback;

/** Confirm of the exit dialog: closes it and tells the game to exit. */
public final class ExitGameClickListener implements DialogInterface.OnClickListener {
	private SdkCallback callback;

	public ExitGameClickListener(SdkCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the game hears of the exit.
		dialog.dismiss();
		callback.onExiGameCallback(true, "exit game");
	}
}
