/*
 * Handles the reply to a registration verification-code request. On success it locks the button
 * into a 60-second countdown, and it reports failures through ReselectClickListener.show.
 */
package com.vellevio.register;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

public final class GetCodeRequest extends ResponseCallback {
	private Context context;
	private Button codeButton;
	public GetCodeRequest(Activity activity, String text ,Context context,Button button) {
		super(activity, text);
		this.context = context;
		this.codeButton = button;
	}

	@Override
	public void onSuccess(int code ,String msg) {
		System.out.println("code="+code+",msg="+msg);
		if (code == 0){
			// The button stays disabled until CodeCountDownTimer.onFinish re-enables it after
			// 60000 ms, with a tick every 1000 ms; the 60s label is set before the timer starts.
			codeButton.setEnabled(false);
			codeButton.setText("60s");
			new CodeCountDownTimer(context,codeButton, 60000, 1000).start();
		} else if(code == -4){
			ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_phone_have_registered")));
		} else {
			ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_get_phone_code_fail")));
		}
	}

	@Override
	public void onError(int code,String msg) {
		ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_request_time_out_tip")));
	}
}
