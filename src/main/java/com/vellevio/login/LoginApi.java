package com.vellevio.login;

import android.content.Context;

import com.vellevio.sdk.callback.SdkCallback;

import java.util.HashMap;

/** A way to log in; the login request reports its code back through RequestResult. */
public interface LoginApi {
	void login(HashMap<String, Object> params, Context context, SdkCallback callback);

	/**
	 * Receives the result code of the login request.
	 */
	void RequestResult(int result);
}
