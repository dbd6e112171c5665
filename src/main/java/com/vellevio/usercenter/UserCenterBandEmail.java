/*
 * Binds an email address to the signed-in account. onCreate sets up the title and inputs; onClick
 * rejects an empty password or email with a message, otherwise builds params from the account
 * name, password and email, puts them under "param" through Utils.getBase64, and posts to
 * "/user/mail_bind" with BandEmailCallback handling the reply.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.login.QuickLoginDialog;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class UserCenterBandEmail extends UserCenterBaseActivity {

	Context context;
	private TextView iv_email_commit;
	private TextView tv_account;
	private EditText et_email_number;
	private EditText et_email_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRightButton().setVisibility(View.INVISIBLE);
		getTitleView().setText(getString(ResourceUtil.getStringId(this, "vellevio_band_email")));
		baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_band_email"), null);
		tv_account = (TextView) findViewById(ResourceUtil.getId(this, "tv_band_account_email"));
		tv_account.setText(AppConfig.userName);
		et_email_number = (EditText) findViewById(ResourceUtil.getId(this, "et_email_input"));
		et_email_pwd = (EditText) findViewById(ResourceUtil.getId(this, "et_email_pwd_input"));

		iv_email_commit = (TextView) findViewById(ResourceUtil.getId(this, "iv_email_band_commit"));
		iv_email_commit.setOnClickListener(this);
		context = this;
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; this class then reacts only to the commit
		// view.
		super.onClick(v);
		if (v.getId() == ResourceUtil.getId(this, "iv_email_band_commit")) {
			String pwd = et_email_pwd.getEditableText().toString();
			String email = et_email_number.getEditableText().toString();
			// 密码或邮箱为空的情况下
			if (pwd.equals("") || email.equals("")) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_account_pwd_email_null")));
			} else {
				// 请求网络
				String params = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(null,
						new String[] { AppConfig.userName, pwd, email }, null, false);

				Map<String, String> map = new HashMap<String, String>();
				map.put("param", Utils.getBase64(params));

				HttpClient.doPostAsync(1, "/user/mail_bind", map,
						new BandEmailCallback(UserCenterBandEmail.this, (Activity) context,
								context.getString(ResourceUtil.getStringId(context, "vellevio_band_email"))));
			}
		}
	}

}
