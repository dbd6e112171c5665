package com.vellevio.usercenter.listener;

/** A user center page, told the code of its request. */
public interface DialogListener {
	/**
	 * Called only for answered requests, never when the request failed without an answer.
	 */
	void requestResult(int code);
}
