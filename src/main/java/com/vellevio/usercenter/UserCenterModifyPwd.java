/*
 * Changes the signed-in account's password. onClick checks in order that the old password is
 * filled, the new one is filled and 6 to 15 characters long, and the confirmation is filled and
 * equal to it; the first failing check shows its message. On success it posts account, old and new
 * password under "param" to "/user/pwd_change", and ModifyPwdCallback also receives the new
 * password and account name.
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

public class UserCenterModifyPwd extends UserCenterBaseActivity {

	/**
	 * Static, so it refers to the most recently created instance of this screen.
	 */
	static Context context;
	private TextView iv_commit;
	private EditText oldPwdEdit;
	private TextView tv_account_number;// 玩家账号
	private EditText newPwdEdit;
	private EditText confirmEdit;

	String oldPwd;
	String newPwd;
	String confirmNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRightButton().setVisibility(View.INVISIBLE);
		context = this;
		getTitleView().setText(context.getString(ResourceUtil.getStringId(context, "vellevio_modify_pwd_ing")));

		baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_modify_pwd"), null);

		oldPwdEdit = (EditText) findViewById(ResourceUtil.getId(this, "et_pwd_input"));
		newPwdEdit = (EditText) findViewById(ResourceUtil.getId(this, "et_new_pwd_input"));
		confirmEdit = (EditText) findViewById(ResourceUtil.getId(this, "et_confirm_new_pwd_input"));
		iv_commit = (TextView) findViewById(ResourceUtil.getId(this, "iv_usercenter_commit"));
		tv_account_number = (TextView) findViewById(ResourceUtil.getId(this, "tv_account_number"));
		tv_account_number.setText(AppConfig.userName);
		iv_commit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == ResourceUtil.getId(this, "iv_usercenter_commit")) {
			// 当前账号
			String account = AppConfig.userName;
			// 老密码
			String oldPwd = oldPwdEdit.getEditableText().toString();
			// 新密码
			String newPwd = newPwdEdit.getEditableText().toString();
			// 重复新密码
			String confirmPwd = confirmEdit.getEditableText().toString();

			// For example a new password "12345" fails the length check, so the confirmation is
			// not examined.
			if (oldPwd == null || oldPwd.equals("")) {
				ReselectClickListener.show(this, getString(ResourceUtil.getStringId(this, "vellevio_modify_pwd_old_null")));
			} else if (newPwd == null || newPwd.equals("")) {
				ReselectClickListener.show(this, getString(ResourceUtil.getStringId(this, "vellevio_modify_pwd_new_null")));
			} else if (newPwd.length() < 6 || newPwd.length() > 15) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_regist_pwd_error")));
			} else if (confirmPwd == null || confirmPwd.equals("")) {
				ReselectClickListener.show(this,
						getString(ResourceUtil.getStringId(this, "vellevio_modify_pwd_confirm_null")));
			} else if (!confirmPwd.equals(newPwd)) {
				ReselectClickListener.show(this,
						getString(ResourceUtil.getStringId(this, "vellevio_modify_pwd_confirm_err")));
			} else {
				// 请求网络
				String params = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(null,
						new String[] { account, oldPwd, newPwd }, null, true);

				Map<String, String> map = new HashMap<String, String>();
				map.put("param", Utils.getBase64(params));
				// The request is asynchronous; the progress text shown while waiting reuses the
				// screen's title string.
				HttpClient.doPostAsync(1, "/user/pwd_change", map,
						new ModifyPwdCallback(UserCenterModifyPwd.this, (Activity) context,
								context.getString(ResourceUtil.getStringId(context, "vellevio_modify_pwd_ing")), newPwd,
								account));
			}
		}

	}
}
