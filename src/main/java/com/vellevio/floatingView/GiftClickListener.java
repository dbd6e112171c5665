/*
 * Packs the username and password into the login parameter, Base64-encodes it under the form key
 * "param" and posts it to "/user/login". The answer goes to a LoginRequest, which gets the
 * password, username, game callback and LoginApi handler, and shows the "vellevio_login_ing" text
 * meanwhile.
 */
package com.vellevio.floatingView;

import android.app.Activity;
import android.content.Context;

import com.vellevio.login.LoginApi;
import com.vellevio.login.LoginRequest;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;

/** Sends the account login. */
public final class GiftClickListener {

	public static void loginLogic(LoginApi handler, Context context, String username, String password,
			SdkCallback callback) {
		String param = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(new String[] { username },
				new String[] { username, password }, null, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(param));
		// context must be an Activity here, because it is cast to one for the request's
		// ResponseCallback.
		HttpClient.doPostAsync(1, "/user/login", params, new LoginRequest((Activity) context,
				context.getString(ResourceUtil.getStringId(context, "vellevio_login_ing")), context, password,
				callback, username, handler));
	}
}
