/*
 * Turns the role upload's server answer into onUploadInfoCallback. It reports success only when
 * the parsed code is 0, and false with the message both for other codes and for requests that got
 * no usable answer.
 */
package com.vellevio.e;

import android.app.Activity;

import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.ResponseCallback;

/** Reports the role upload's answer to the game. */
public final class UploadInfoRequestCallback extends ResponseCallback {
	private SdkCallback callback;

	public UploadInfoRequestCallback(Activity activity, String text, SdkCallback callback) {
		super(activity, text);
		this.callback = callback;
	}

	@Override
	public void onSuccess(int code, String msg) {
		callback.onUploadInfoCallback(code == 0, msg);
	}

	@Override
	public void onError(int code, String msg) {
		callback.onUploadInfoCallback(false, msg);
	}
}
