/*
 * Handles the reply to a verification-code check. It shows a message for each failure code and
 * always passes the code and raw body to the listener's VerifySuccess.
 */
package com.vellevio.register;

import android.app.Activity;
import android.content.Context;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

public final class VerifyCodeRequest extends ResponseCallback {
	private Context context;
	private RegisterListener listener;
	public VerifyCodeRequest(Activity activity, String text ,Context context,RegisterListener listener) {
		super(activity, text);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code ,String msg) {
		System.out.println("code="+code+",msg="+msg);
		if (code != 0){
			if(code == -7){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_phone_has_band")));
			} else if(code == -8){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_account_has_band")));
			} else {
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_input_phone_code_fail")));
			}
		} 
		// The body is handed over as the verify token; PhoneRegisterPage acts on it only when the
		// code is 0.
		listener.VerifySuccess(code,msg);
	}

	@Override
	public void onError(int code,String msg) {
		// Transport errors show the raw message and skip the listener.
		ReselectClickListener.show(context,msg);
	}
}
