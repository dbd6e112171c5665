/*
 * Handles the reply to the SDK init request. On a zero code it parses the JSON body into the
 * static AppConfig fields and the user-center menu list, then reports success to the caller's
 * SdkCallback. A nonzero code or a transport error only shows a popup on the tip activity, and the
 * SdkCallback is not invoked on those paths.
 */
package com.vellevio.callback;

import android.app.Activity;

import com.vellevio.facade.SdkFacade;
import com.vellevio.floatingView.FloatClickListener;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitRequestCallback extends ResponseCallback
{

	private SdkCallback callback;
	private Activity activity;
	/**
	 * The first activity only drives the loading UI in the superclass; tipActivity is used for the
	 * failure popups.
	 */
	public InitRequestCallback(Activity activity, String loadingMsg, SdkCallback callback, Activity tipActivity)
	{
		super(activity, loadingMsg);
		this.callback = callback;
		this.activity = tipActivity;
	}

	public final void onSuccess(int code, String msg)
	{
		if (code == 0)
		{
			try
			{
				// A JSONException at any step skips the remaining fields and the menu, keeps the
				// values already assigned, and is only logged; the success callback below still
				// runs.
				JSONObject jsReturn = new JSONObject(msg);
				AppConfig.phoneRegister = jsReturn.optBoolean("phone_register");
				AppConfig.servicePhone = jsReturn.optString("kf_phone", "");
				AppConfig.serviceQQ = jsReturn.optString("kf_qq", "");
				AppConfig.serviceWechat = jsReturn.optString("kf_weixin", "");
				AppConfig.serviceTime = jsReturn.optString("kf_time", "");
				AppConfig.lbTitle = jsReturn.optString("lb_title", "");
				AppConfig.lbContent = jsReturn.optString("lb_content", "");
				jsReturn.optString("domain", "");
				// The user center menu: one {type, url} entry per page; a new init replaces the list.
				FloatClickListener.getURLLIST().clear();
				JSONArray menu = jsReturn.optJSONArray("url_list");
				for (int i = 0; menu != null && i < menu.length(); i++) {
					FloatClickListener.getURLLIST().add(menu.getJSONObject(i).toString());
				}
				// Unlike the optional keys above, bswitch and sp_params are read with getInt and
				// getString, so a missing key throws and ends parsing here.
				UserCenterClickListener.ControlKFSwitch(jsReturn.getInt("bswitch"));
				UserCenterClickListener.setButtonColor(jsReturn.getString("sp_params"));
			} catch (JSONException e) {
				SdkFacade.e("Constant.INIT_FAILED : "+e.toString());
			}
			callback.onInitCallback(true, "requestInitSuccess");
		} else {
			ReselectClickListener.show(activity, activity.getString(ResourceUtil.getStringId(activity, "vellevio_init_fail")));
		}
	}

	public final void onError(int code, String msg)
	{
		// Every transport failure gets the timeout message, whatever the code.
		ReselectClickListener.show(activity, activity.getString(ResourceUtil.getStringId(activity, "vellevio_request_time_out_tip")));
	}
	
}
