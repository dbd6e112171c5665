/*
 * Posts an order to "/pay/init" and, on a good answer, reports twice: first onPayInitCallback,
 * then onPayFinishCallback with the "paid" flag read from msg. The order map becomes JSON, then
 * Base64, then URL-encoded text. It is packed with AppConfig.token, read at call time, before the
 * outer Base64 into "param".
 */
package com.vellevio.pay;

import android.app.Activity;

import com.vellevio.facade.SdkFacade;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;
import com.vellevio.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends the game's order with the player's token; the answer tells whether the order was made
 * and whether it is paid.
 */
public final class PayInitializer {

	public static void requestInitPay(HashMap<String, Object> payParams, Activity activity, final SdkCallback callback) {
		String order = new JSONObject(payParams).toString();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(QuickLoginDialog.DialogBuilder.getDecodeParams(
				new String[] { AppConfig.token, Utils.toURLEncoded(Utils.getBase64(order)) })));
		HttpClient.doPostAsync(1, "/pay/init", params, new ResponseCallback(activity,
				activity.getString(ResourceUtil.getStringId(activity, "vellevio_pay_ing"))) {
			@Override
			public void onSuccess(int code, String msg) {
				callback.onPayInitCallback(code == 0, msg);
				// A non-zero code reports only the failed init. onPayFinishCallback runs only for
				// code 0, with paid false when msg lacks the flag or is not JSON.
				if (code == 0) {
					boolean paid = false;
					try {
						paid = new JSONObject(msg).optBoolean("paid");
					} catch (JSONException e) {
						SdkFacade.e("pay answer", e);
					}
					callback.onPayFinishCallback(paid, msg);
				}
			}

			@Override
			public void onError(int code, String msg) {
				callback.onPayInitCallback(false, msg);
			}
		});
	}
}
