/*
 * Builds and shows the tip dialog that BandEmailCallback opens after a successful email bind. The
 * Builder stores a positive listener, inflates the tip layout into a new themed dialog and hooks
 * the confirm button to BindConfirmClickListener, which calls that listener. The last dialog
 * created is kept in the static field dialog, shared by every builder, so dialogDismiss and the
 * click forwarder act on the most recent instance.
 */
package com.vellevio.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.widget.ColorButton;

public final class BindTipDialog extends Dialog {
	static BindTipDialog dialog;
	static ColorButton confirmButton;

	public BindTipDialog(Context context, int theme) {
		super(context, theme);
		// Create overwrites this static reference with the button found in the inflated layout.
		confirmButton = (ColorButton) findViewById(ResourceUtil.getId(context,
				"bind_confirm_btn"));
		UserCenterClickListener.isShowLogo(this, context);
	}

	public static final class Builder {
		private Context context;
		/**
		 * Package-visible so BindConfirmClickListener can call it; stays null if setPositiveButton
		 * is never called.
		 */
		DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public final Builder setPositiveButton(
				DialogInterface.OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
			return this;
		}

		public final void dialogDismiss() {
			dialog.dismiss();
		}

		public final BindTipDialog Create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new BindTipDialog(context, ResourceUtil.getStyleId(
					context, "vellevio_dialog"));
			View layout = inflater.inflate(
					ResourceUtil.getLayoutId(context, "vellevio_bind_tip_dialog"),
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			confirmButton = (ColorButton) layout.findViewById(ResourceUtil
					.getId(context, "bind_confirm_btn"));
			UserCenterClickListener.isShowLogo(dialog, context);
			// The click forwarder is attached only when the inflated layout contains
			// bind_confirm_btn.
			if (confirmButton != null) {
				confirmButton
						.setOnClickListener(new BindConfirmClickListener(this));
			}
			return dialog;
		}
	}
}
