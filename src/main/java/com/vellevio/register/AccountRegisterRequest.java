package com.vellevio.register;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.vellevio.floatingView.ViewScaler;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRegisterRequest extends ResponseCallback {
	private Context context;
	private EditText passwordEdit;
	private String phone;
	private RegisterListener listener;
	public AccountRegisterRequest(Activity activity, String url ,Context context,EditText password,String phone ,RegisterListener listener) {
		super(activity, url);
		this.context = context;
		this.passwordEdit = password;
		this.phone = phone;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int flag ,String result) {
		System.out.println("code="+flag+",msg="+result);
		try {
			if (flag == 0){
				
				JSONObject json = new JSONObject(result);
				String userid = json.getString("uid");
				String username = json.getString("uname");
				SharedPreferences sp = context.getSharedPreferences("vellevio_self", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username", username);
				editor.putString("password", passwordEdit.getText().toString());// 以原密码为准
				editor.commit();
				String timeStamp = System.currentTimeMillis()+"";
				ViewScaler.addInfo2Sql(context, username,phone,timeStamp);
			}
			if(flag == -4){
				if(result.equals("USER_EXISTS")){
					ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_user_exists")));
				} else {
					ReselectClickListener.show(context,result.toString());
				}
			} else if(flag == -99){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_register_fail_tip")));
			}
		} catch (JSONException e) {
			Toast.makeText(context, "注册失败！"+e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			flag = -99;
		}
		listener.RequestResult(flag);
	}

	@Override
	public void onError(int code,String msg) {
		ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_request_time_out_tip")));
	}

}
