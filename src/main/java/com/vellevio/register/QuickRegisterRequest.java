/*
 * Handles the quick registration reply. On code 0 it saves the returned uname and the locally
 * chosen password to the vellevio_self preferences and to ViewScaler.addInfo2Sql with a
 * millisecond timestamp. It shows messages for -4 and -99 and always forwards the final code to
 * the RegisterListener.
 */
package com.vellevio.register;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vellevio.floatingView.ViewScaler;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuickRegisterRequest extends ResponseCallback {
	private Context context;
	private String password;
	private RegisterListener listener;
	public QuickRegisterRequest(Activity activity, String text ,Context context,String password ,RegisterListener listener) {
		super(activity, text);
		this.context = context;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code ,String msg) {
		System.out.println("code="+code+",msg="+msg);
		try {
			if (code == 0){
				JSONObject json = new JSONObject(msg);
				String uname = json.getString("uname");
				SharedPreferences sp = context.getSharedPreferences("vellevio_self", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username", uname);
				// The password comes from the constructor; only uname is read from the reply.
				editor.putString("password", password);
				editor.commit();
				String timeStamp = System.currentTimeMillis()+"";
				ViewScaler.addInfo2Sql(context, uname,password,timeStamp);
			} else if(code == -4){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_user_exited")));
			} else if(code == -99){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_register_fail_tip")));
			}
		} catch (JSONException e) {
			Toast.makeText(context, "注册失败！error="+e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			code = -99;
		}
		listener.RequestResult(code);
	}

	@Override
	public void onError(int code,String msg) {
		ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_request_time_out_tip")));
	}
}
