package com.vellevio.e;

import android.content.DialogInterface;

/** Cancel of the exit dialog: only closes it. */
public final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the game gets no callback for a cancel.
		dialog.dismiss();
	}
}
