/*
 * Handles the server reply to an account registration. On code 0 it reads uid and uname from the
 * JSON body, saves the name and password to the vellevio_self preferences, and passes them with a
 * millisecond timestamp to ViewScaler.addInfo2Sql. Codes -4 and -99 become user messages, and the
 * final code always reaches the RegisterListener from onSuccess.
 */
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
	private String password;
	private RegisterListener listener;
	public AccountRegisterRequest(Activity activity, String text ,Context context,EditText passwordEdit,String password ,RegisterListener listener) {
		super(activity, text);
		this.context = context;
		this.passwordEdit = passwordEdit;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code ,String msg) {
		System.out.println("code="+code+",msg="+msg);
		try {
			if (code == 0){
				
				JSONObject json = new JSONObject(msg);
				String userid = json.getString("uid");
				String username = json.getString("uname");
				// commit blocks until the write is done, so the stored name and password are on
				// disk before addInfo2Sql and the listener run.
				SharedPreferences sp = context.getSharedPreferences("vellevio_self", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username", username);
				editor.putString("password", passwordEdit.getText().toString());// 以原密码为准
				editor.commit();
				String timeStamp = System.currentTimeMillis()+"";
				ViewScaler.addInfo2Sql(context, username,password,timeStamp);
			}
			// A code of 0 never matches here, so these branches run only for failure codes. For -4
			// the server's USER_EXISTS text is swapped for a localized message, and any other text
			// is shown as sent.
			if(code == -4){
				if(msg.equals("USER_EXISTS")){
					ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_user_exists")));
				} else {
					ReselectClickListener.show(context,msg);
				}
			} else if(code == -99){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_register_fail_tip")));
			}
		} catch (JSONException e) {
			Toast.makeText(context, "注册失败！"+e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			code = -99;
		}
		listener.RequestResult(code);
	}

	@Override
	public void onError(int code,String msg) {
		// A transport failure shows only the time-out tip, and the listener is not called, so no
		// RequestResult follows.
		ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_request_time_out_tip")));
	}

}
