/*
 * Handles the server reply to a change-password request. On code 0 it shows a success message and
 * stores the new password under "password" in the vellevio_self preferences. It then updates the
 * matching row of the local user table with the new password and the current time, and returns to
 * UserCenterActivity. Codes -1, -2 and -9 map to their own messages, other codes are ignored, and
 * transport errors show the time-out tip. All UI and storage go through the static
 * UserCenterModifyPwd.context, not the page passed to the constructor.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.vellevio.login.ReselectClickListener;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.ResponseCallback;
import com.vellevio.util.Utils;

final class ModifyPwdCallback extends ResponseCallback {
	/**
	 * The new password and account name the request was sent with, held until the reply arrives.
	 */
	private String password;
	private String username;

	ModifyPwdCallback(UserCenterModifyPwd userCenterModifyPwd,
			Activity act, String text, String password, String username) {
		super(act, text);
		this.password = password;
		this.username = username;
	}

	// Doubles single quotes so a value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		// String.valueOf turns a null value into the text null instead of throwing.
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public final void onSuccess(int code, String result) {
		if (code == 0) {
			ReselectClickListener.show(
					UserCenterModifyPwd.context,
					UserCenterModifyPwd.context.getString(ResourceUtil
							.getStringId(UserCenterModifyPwd.context,
									"vellevio_modify_pwd_success")));
			SharedPreferences preferences = UserCenterModifyPwd.context
					.getSharedPreferences("vellevio_self", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("password", password);
			// commit writes the preference synchronously, before the database update below runs.
			edit.commit();
			DatabaseHelper databaseHelper = new DatabaseHelper(
					UserCenterModifyPwd.context);
			// Example: a username a'b appears as 'a''b' in the WHERE clause, so the quote stays
			// inside the literal; the time column receives the epoch milliseconds as a quoted
			// string.
			databaseHelper.executeSql("update user set time = '"
					+ System.currentTimeMillis() + "'," + "pwd = '" + escapeSql(password)
					+ "' where " + "name = '" + escapeSql(username) + "'");
			Bundle bundle = new Bundle();
			bundle.putString("status", "usercenter");
			Utils.startActivity(UserCenterModifyPwd.context,
					UserCenterActivity.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (code == -1) {
			ReselectClickListener.show(
					UserCenterModifyPwd.context,
					UserCenterModifyPwd.context.getString(ResourceUtil
							.getStringId(UserCenterModifyPwd.context,
									"vellevio_modify_pwd_fail")));
		} else if (code == -2) {
			ReselectClickListener.show(
					UserCenterModifyPwd.context,
					UserCenterModifyPwd.context.getString(ResourceUtil
							.getStringId(UserCenterModifyPwd.context,
									"vellevio_http_param_error")));
		} else if (code == -9) {
			ReselectClickListener.show(
					UserCenterModifyPwd.context,
					UserCenterModifyPwd.context.getString(ResourceUtil
							.getStringId(UserCenterModifyPwd.context,
									"vellevio_input_wrong_pwd")));
		}
	}

	@Override
	public final void onError(int code, String msg) {
		ReselectClickListener.show(
				UserCenterModifyPwd.context,
				UserCenterModifyPwd.context.getString(ResourceUtil
						.getStringId(UserCenterModifyPwd.context,
								"vellevio_request_time_out_tip")));
	}
}
