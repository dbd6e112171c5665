/*
 * Forwards a click on the bind tip dialog's confirm button to the builder's positive listener,
 * passing the shared static dialog and BUTTON_POSITIVE.
 */
package com.vellevio.usercenter;

import android.content.DialogInterface;
import android.view.View;

final class BindConfirmClickListener implements View.OnClickListener {
	private BindTipDialog.Builder builder;

	BindConfirmClickListener(BindTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
		builder.positiveListener.onClick(BindTipDialog.dialog,
				DialogInterface.BUTTON_POSITIVE);
	}

}
