package com.vellevio.usercenter.callback;

import android.app.Activity;
import android.content.Context;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.usercenter.listener.DialogListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

/**
 * Answer of a request of a user center page in the login dialog: the toast its code calls for,
 * then the code to the page.
 */
abstract class PageCallback extends ResponseCallback {
	final Context context;
	final DialogListener dialog;

	PageCallback(Activity activity, String text, Context context, DialogListener dialog) {
		super(activity, text);
		this.context = context;
		this.dialog = dialog;
	}

	/** The name of the string to show for a code, null for none. */
	abstract String tipFor(int code);

	@Override
	public void onSuccess(int code, String msg) {
		// The toast comes first, then the code; requestResult is called for every answered code.
		String tip = tipFor(code);
		if (tip != null) {
			toast(tip);
		}
		dialog.requestResult(code);
	}

	@Override
	public void onError(int code, String msg) {
		// A request with no usable answer shows the timeout tip, and the page is never given a
		// code.
		toast("vellevio_request_time_out_tip");
	}

	final void toast(String name) {
		// name must be an existing string resource.
		ReselectClickListener.show(context, context.getString(ResourceUtil.getStringId(context, name)));
	}
}
