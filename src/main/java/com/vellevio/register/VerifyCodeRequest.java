package com.vellevio.register;

import android.app.Activity;
import android.content.Context;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

public final class VerifyCodeRequest extends ResponseCallback {
	private Context context;
	private RegisterListener listener;
	public VerifyCodeRequest(Activity activity, String url ,Context context,RegisterListener listener) {
		super(activity, url);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int flag ,String result) {
		System.out.println("code="+flag+",msg="+result);
		if (flag != 0){
			if(flag == -7){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_phone_has_band")));
			} else if(flag == -8){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_account_has_band")));
			} else {
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_input_phone_code_fail")));
			}
		} 
		listener.VerifySuccess(flag,result);
	}

	@Override
	public void onError(int code,String msg) {
		ReselectClickListener.show(context,msg);
	}
}
