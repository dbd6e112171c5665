/*
 * Builds and runs the exit confirmation dialog. Builder collects a confirm listener and a cancel
 * listener. Create inflates the layout named "vellevio_exit_dialog" under the "vellevio_dialog"
 * style and makes the dialog itself the click handler of both buttons. onClick then hands each
 * press to the matching listener, with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.vellevio.e;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vellevio.util.ResourceUtil;

/** Asks the player whether to leave the game. */
public final class ExitDialog extends Dialog implements View.OnClickListener {
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public ExitDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm id counts as positive; a click from any other view wired to this dialog
		// goes to the negative listener.
		if (v.getId() == ResourceUtil.getId(getContext(), "exit_confirm_btn")) {
			positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
		} else {
			negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
	}

	public static final class Builder {
		private Context context;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			negativeListener = listener;
			return this;
		}

		public ExitDialog Create() {
			ExitDialog dialog = new ExitDialog(context, ResourceUtil.getStyleId(context, "vellevio_dialog"));
			// The content is set before the findViewById calls below, which would find nothing in
			// an empty dialog.
			dialog.setContentView(ResourceUtil.getLayoutId(context, "vellevio_exit_dialog"));
			dialog.positiveListener = positiveListener;
			dialog.negativeListener = negativeListener;
			dialog.findViewById(ResourceUtil.getId(context, "exit_confirm_btn")).setOnClickListener(dialog);
			dialog.findViewById(ResourceUtil.getId(context, "exit_cancel_btn")).setOnClickListener(dialog);
			return dialog;
		}
	}
}
