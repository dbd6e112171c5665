/*
 * Applies the user-info reply to the global AppConfig fields and to the bind icons of
 * UserCenterActivity. On code 0 it parses the JSON body and keeps the old uid and user name when
 * those keys are absent. It then picks the email and phone icons from the bound flags. Other codes
 * and transport errors change nothing.
 */
package com.vellevio.usercenter;

import android.app.Activity;

import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback extends ResponseCallback {
	private UserCenterActivity activity;

	UserInfoCallback(UserCenterActivity activity, Activity act, String text) {
		// The base callback receives null instead of the act argument, which is otherwise unused.
		super(null, text);
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int code, String result) {
		try {
			if(code == 0)
			{
				JSONObject json = new JSONObject(result);
				AppConfig.uid = json.optString("uid", AppConfig.uid);
				AppConfig.userName = json.optString("uname", AppConfig.userName);
				// optBoolean gives false and optString gives an empty string for missing keys, so
				// an absent flag shows the bind icon instead of the unbind one.
				AppConfig.phoneBound = json.optBoolean("bPhoneBind");
				AppConfig.emailBound = json.optBoolean("bMailBind");
				AppConfig.phone = json.optString("phone");
				AppConfig.mail = json.optString("mail");
				if (AppConfig.emailBound) {
					activity.iv_band_email.setBackgroundResource(ResourceUtil.getDrawableId(activity.getApplicationContext(), "vellevio_unband_email"));
				} else {
					activity.iv_band_email.setBackgroundResource(ResourceUtil.getDrawableId(activity.getApplicationContext(), "vellevio_user_band_email"));
				}
				if (AppConfig.phoneBound) {
					activity.iv_band_phone.setBackgroundResource(ResourceUtil.getDrawableId(activity.getApplicationContext(), "vellevio_unband_phone"));
				} else {
					activity.iv_band_phone.setBackgroundResource(ResourceUtil.getDrawableId(activity.getApplicationContext(), "vellevio_user_band_phone"));
				}
			}
		} catch (JSONException e) {
			
		}
	}

	@Override
	public final void onError(int code, String result) {

	}

}
