/*
 * One process-wide entry object. init stores the game's callback, sends appId, gameId and
 * channelId to "/sdk/init", and leaves the answer to InitRequestCallback while the
 * "vellevio_init_ing" text is shown.
 */
package com.vellevio.sdk;

import android.app.Activity;

import com.vellevio.callback.InitRequestCallback;
import com.vellevio.login.LoginApi;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;

/**
 * The game's entry to the SDK: init first, with the callback that receives every result.
 */
public final class SDKEntry {
	private static final SDKEntry INSTANCE = new SDKEntry();
	public boolean loggedIn = false;
	public LoginApi loginService;
	private SdkCallback callback;

	public static SDKEntry getSdkInstance() {
		return INSTANCE;
	}

	public SdkCallback getCallBack() {
		return callback;
	}

	public void init(Activity activity, SdkCallback callback) {
		// The callback is stored before the request goes out, so getCallBack already returns it
		// while init is still in flight. A second init replaces it.
		this.callback = callback;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(QuickLoginDialog.DialogBuilder.getDecodeParams(
				new String[] { AppConfig.appId, AppConfig.gameId, AppConfig.channelId })));
		HttpClient.doPostAsync(1, "/sdk/init", params, new InitRequestCallback(activity,
				activity.getString(ResourceUtil.getStringId(activity, "vellevio_init_ing")), callback, activity));
	}
}
