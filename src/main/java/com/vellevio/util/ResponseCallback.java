package com.vellevio.util;

import android.app.Activity;

/**
 * Answer of one server request. With an activity, a progress dialog showing the text runs while
 * the request is out.
 */
public abstract class ResponseCallback {
	/**
	 * Null when no progress dialog should run for the request.
	 */
	final Activity activity;
	/**
	 * The progress dialog's message; used only when an activity is given.
	 */
	final String text;

	public ResponseCallback(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	/** The server answered: its code and its msg (a JSON object's text where msg is one). */
	public abstract void onSuccess(int code, String msg);

	/** The server could not be reached or gave no readable answer. */
	public abstract void onError(int code, String msg);
}
