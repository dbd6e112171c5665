/*
 * Checks the input of the register pages and, when it passes, posts the matching request. That is
 * "/user/phone_code" for a code, "/user/phone_verify" for the code check, "/user/register" for an
 * account and "/user/phone_register" for a phone account's password. A failed check shows one
 * named string through ReselectClickListener.show and sends nothing. The checks run in order, so
 * only the first failure is shown. Every post wraps the packed parameters as Base64 under "param".
 * Its answer goes to a request object built with the page's listener or code button. addInfo2Sql
 * keeps the local account history.
 */
package com.vellevio.floatingView;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.vellevio.login.QuickLoginDialog;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.register.AccountRegisterRequest;
import com.vellevio.register.GetCodeRequest;
import com.vellevio.register.QuickRegisterRequest;
import com.vellevio.register.RegisterListener;
import com.vellevio.register.VerifyCodeRequest;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;
import com.vellevio.util.Utils;

import java.util.HashMap;

/** The register pages' requests. */
public final class ViewScaler {

	/** Remembers an account in the history list. */
	public static void addInfo2Sql(Context context, String name, String pwd, String time) {
		// Deleting first leaves one row per name, holding the newest password and time. The two
		// statements open the database separately, not inside one transaction.
		DatabaseHelper db = new DatabaseHelper(context);
		db.executeSql("delete from user where name = ?", new Object[] { name });
		db.executeSql("insert into user(name,pwd,time) values(?,?,?)", new Object[] { name, pwd, time });
	}

	public static void getRegistCodeLogic(Context context, EditText phoneEdit, Button codeButton) {
		String phone = phoneEdit.getText().toString();
		if (phone.equals("")) {
			toast(context, "vellevio_band_need_phone");
		} else if (phone.length() != 11) {
			toast(context, "vellevio_input_right_pwd_tip");
		} else {
			post("/user/phone_code", QuickLoginDialog.DialogBuilder.getDecodeParams(new String[] { phone }),
					new GetCodeRequest((Activity) context, text(context, "vellevio_get_phone_code"), context, codeButton));
		}
	}

	public static void registByPhoneNext(RegisterListener listener, Context context, CheckBox agree, EditText phoneEdit,
			EditText codeEdit) {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		// The agreement box is checked before the fields, so an unticked box hides any other
		// error.
		if (!agree.isChecked()) {
			toast(context, "vellevio_agree_tip");
		} else if (phone.length() != 11) {
			toast(context, "vellevio_input_right_pwd_tip");
		} else if (code.equals("")) {
			toast(context, "vellevio_band_need_code");
		} else {
			post("/user/phone_verify", QuickLoginDialog.DialogBuilder.getDecodeParams(new String[] { phone, code }),
					new VerifyCodeRequest((Activity) context, text(context, "vellevio_verify_ing"), context, listener));
		}
	}

	public static void registLogic(RegisterListener listener, Context context, CheckBox agree, EditText accountEdit,
			EditText pwdEdit) {
		String account = accountEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		if (!agree.isChecked()) {
			toast(context, "vellevio_agree_tip");
		} else if (account.equals("")) {
			toast(context, "vellevio_band_need_account");
		} else if (pwd.length() < 6 || pwd.length() > 15) {
			toast(context, "vellevio_regist_pwd_error");
		} else {
			post("/user/register", QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(
					new String[] { account }, new String[] { account, pwd }, null, true),
					new QuickRegisterRequest((Activity) context, text(context, "vellevio_regist_ing"), context, pwd, listener));
		}
	}

	public static void phoneSetPwd(RegisterListener listener, Context context, String phone, String verifyToken,
			EditText pwdEdit) {
		String pwd = pwdEdit.getText().toString();
		// The same inclusive 6 to 15 character rule as registLogic applies to the new phone
		// account's password.
		if (pwd.length() < 6 || pwd.length() > 15) {
			toast(context, "vellevio_regist_pwd_error");
		} else {
			post("/user/phone_register", QuickLoginDialog.DialogBuilder.getRegisterAndLoginParams(
					new String[] { phone, verifyToken }, new String[] { phone, pwd }, null, true),
					new AccountRegisterRequest((Activity) context, text(context, "vellevio_regist_ing"), context, pwdEdit, pwd,
							listener));
		}
	}

	private static void post(String path, String param, ResponseCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(param));
		HttpClient.doPostAsync(1, path, params, callback);
	}

	private static String text(Context context, String name) {
		return context.getString(ResourceUtil.getStringId(context, name));
	}

	private static void toast(Context context, String name) {
		ReselectClickListener.show(context, text(context, name));
	}
}
