/*
 * Binds a phone number in two steps. getCodeLogic validates the account name, a 6 to 15 character
 * password and an 11 character phone number, then posts to "/user/phone_bind2" with the app and
 * game ids; getCodeSuccess locks the code button behind a 60 second countdown. The commit path
 * repeats those checks, also requires a code, stops any running countdown and posts account, phone
 * and code to "/user/phone_bind_verify". The countdown is cancelled in onDestroy so it cannot
 * update views of a finished screen.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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

public class UserCenterBandPhone extends UserCenterBaseActivity {

	TextView ivPhoneCommit;
	Button tvGetCode;
	EditText etPhoneInput;
	EditText etCodeInput;
	EditText etPwdInput;
	TextView tvUserName;
	String token;
	CountDownHelper countDownTimer;
	Context context;
	// 标记是否可以发信息
	boolean canSendMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because the title line below already resolves a string through
		// context.
		context = this;
		getRightButton().setVisibility(View.INVISIBLE);
		getTitleView().setText(context.getString(ResourceUtil.getStringId(context, "vellevio_band_phone")));
		baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_band_phone"), null);
		etPhoneInput = (EditText) findViewById(ResourceUtil.getId(this, "et_phone_input"));
		etCodeInput = (EditText) findViewById(ResourceUtil.getId(this, "et_code_input"));
		etPwdInput = (EditText) findViewById(ResourceUtil.getId(this, "et_pwd_input"));

		tvGetCode = (Button) findViewById(ResourceUtil.getId(this, "tv_get_code"));
		tvUserName = (TextView) findViewById(ResourceUtil.getId(this, "tv_band_account_number"));
		ivPhoneCommit = (TextView) findViewById(ResourceUtil.getId(this, "iv_phone_band_commit"));
		tvUserName.setText(AppConfig.userName);
		tvGetCode.setOnClickListener(this);
		ivPhoneCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		// 获取验证码
		if (id == ResourceUtil.getId(this, "tv_get_code")) {
			getCodeLogic();
		} else if (id == ResourceUtil.getId(this, "iv_phone_band_commit")) {
			String account = AppConfig.userName;
			String pwd = etPwdInput.getEditableText().toString();
			String phonenumber = etPhoneInput.getEditableText().toString();
			String code = etCodeInput.getEditableText().toString();

			// 账号判断
			if (account == null || account.equals("")) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_account")));
				// 密码判断
			} else if (pwd == null || pwd.equals("")) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_pwd")));
				// 密码长度判断
			} else if (pwd.length() < 6 || pwd.length() > 15) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_regist_pwd_error")));
				// 手机号是否为空
			} else if (phonenumber == null || phonenumber.equals("")) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_phone")));
				// 手机号判断
			} else if (phonenumber.length() != 11) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_input_right_pwd_tip")));
				// 验证码为空
			} else if (code == null || code.equals("")) {
				ReselectClickListener.show(context,
						context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_code")));
			} else {
				// Calling onFinish by hand re-enables the code button and resets its text at once,
				// and cancel then stops further ticks.
				if (countDownTimer != null) {
					countDownTimer.onFinish();
					countDownTimer.cancel();
				}
				// The password is checked here but not sent; the verify request carries only
				// account, phone number and code.
				String params = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(null,
						new String[] { account, phonenumber, code }, null, true);

				Map<String, String> map = new HashMap<String, String>();
				map.put("param", Utils.getBase64(params));

				HttpClient.doPostAsync(1, "/user/phone_bind_verify", map,
						new BandPhoneCallback(UserCenterBandPhone.this, (Activity) context,
								context.getString(ResourceUtil.getStringId(context, "vellevio_band_phone_ing"))));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick from writing to tvGetCode after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void getCodeLogic() {
		String account = AppConfig.userName;
		String pwd = etPwdInput.getEditableText().toString();
		String phonenumber = etPhoneInput.getEditableText().toString();

		// 账号判断
		if (account == null || account.equals("")) {
			ReselectClickListener.show(context,
					context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_account")));
			// 密码判断
		} else if (pwd == null || pwd.equals("")) {
			ReselectClickListener.show(context,
					context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_pwd")));
			// 密码长度判断
		} else if (pwd.length() < 6 || pwd.length() > 15) {
			ReselectClickListener.show(context,
					context.getString(ResourceUtil.getStringId(context, "vellevio_regist_pwd_error")));
			// 手机号是否为空
		} else if (phonenumber == null || phonenumber.equals("")) {
			ReselectClickListener.show(context,
					context.getString(ResourceUtil.getStringId(context, "vellevio_band_need_phone")));
			// 手机号判断
		} else if (phonenumber.length() != 11) {
			ReselectClickListener.show(context,
					context.getString(ResourceUtil.getStringId(context, "vellevio_input_right_pwd_tip")));

		} else {
			// The code request, unlike the verify request, also sends the app and game ids and
			// includes the password.
			String params = QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(
					new String[] { AppConfig.appId, AppConfig.gameId }, new String[] { account, pwd, phonenumber }, null, true);

			Map<String, String> map = new HashMap<String, String>();
			map.put("param", Utils.getBase64(params));

			HttpClient.doPostAsync(1, "/user/phone_bind2", map,
					new PhoneCodeCallback(UserCenterBandPhone.this, (Activity) context,
							context.getString(ResourceUtil.getStringId(context, "vellevio_get_phone_code"))));
		}
	}

	final void getCodeSuccess() {
		tvGetCode.setEnabled(false);
		// Shows "60s" right away so the label is filled before the first tick arrives.
		tvGetCode.setText("60s");
		// 倒计时
		countDownTimer = new CountDownHelper(60000, 1000);
		countDownTimer.start();
	}

	/**
	 * 获取验证码倒计时
	 *
	 */
	final class CountDownHelper extends CountDownTimer {

		/**
		 * Keeps the enclosing activity so the tick and finish handlers can reach its button and
		 * context.
		 */
		private UserCenterBandPhone host;

		public CountDownHelper(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			host = UserCenterBandPhone.this;
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// Seconds are found by integer division, so 4999 ms left shows as 4s.
			host.tvGetCode.setText(host.getString(ResourceUtil.getStringId(host.context, "vellevio_get_code_time"))
					+ millisUntilFinished / 1000 + "s");
		}

		@Override
		public final void onFinish() {
			// Restores the button to its clickable "get code" state; the commit path also calls
			// this directly before cancelling.
			host.tvGetCode.setEnabled(true);
			host.tvGetCode.setText(host.getString(ResourceUtil.getStringId(host.context, "vellevio_get_code")));
		}
	}
}
