/*
 * Copies the fetched account info into AppConfig and, when neither a phone nor an email is bound,
 * asks CertificationKeyListener to consider the bind prompt.
 */
package com.vellevio.certification;

import android.app.Activity;
import android.content.Context;

import com.vellevio.util.AppConfig;
import com.vellevio.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback extends ResponseCallback {

	private Context context;

	UserInfoCallback(Activity activity, String loadingMsg,Context context) {
		super(null, loadingMsg);
		this.context = context;
	}

	@Override
	public final void onSuccess(int code, String msg) {
		try {
			if(code == 0){
				JSONObject jsReturn = new JSONObject(msg);
				// uid and uname keep their current values when absent, whereas missing bind flags
				// read as false and count as unbound.
				AppConfig.uid = jsReturn.optString("uid", AppConfig.uid);
				AppConfig.userName = jsReturn.optString("uname", AppConfig.userName);
				AppConfig.phoneBound = jsReturn.optBoolean("bPhoneBind");
				AppConfig.emailBound = jsReturn.optBoolean("bMailBind");
				AppConfig.phone = jsReturn.optString("phone");
				AppConfig.mail = jsReturn.optString("mail");
				if (AppConfig.emailBound == false && AppConfig.phoneBound == false) {
					 CertificationKeyListener.openDialog(context);
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Errors and malformed JSON are dropped without any message.
	 */
	@Override
	public final void onError(int code, String msg) {
	}
}
