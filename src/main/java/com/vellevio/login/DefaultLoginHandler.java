/*
 * Handles a login submitted from the login dialog: it reads the user name, password and dialog
 * from the parameter map and passes them, with itself and the callback, to
 * GiftClickListener.loginLogic. Server outcomes come back through RequestResult, which dismisses
 * the dialog on status 0 and, after three -1 results with no success between them, replaces the
 * dialog's content with a password-recovery prompt. The prompt's two buttons either open the
 * find-password page or rebuild the login panel in the same dialog.
 */
package com.vellevio.login;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.vellevio.floatingView.GiftClickListener;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.usercenter.FindPwdDialog;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.widget.ColorButton;

import java.util.HashMap;

public final class DefaultLoginHandler implements OnClickListener, LoginApi {
	private LoginDialog dialog;
	private static ColorButton cancelButton;
	private static ColorButton confirmButton;
	private Context context;
	/**
	 * Static so the count survives the new handler LoginPanel creates on every login tap; a
	 * success or reaching three resets it to 0.
	 */
	private static int failCount = 0;

	/**
	 * 统一登录入口
	 */
	@Override
	public final void login(HashMap<String, Object> params, Context context,
			SdkCallback callback) {
		this.context = context;
		String username = (String) params.get("uname");
		String password = (String) params.get("pwd");
		this.dialog = (LoginDialog) params.get("loginDialog");
		GiftClickListener.loginLogic(this, context, username, password,
				callback);
	}

	@Override
	public final void RequestResult(int result) {
		switch (result) {
		case 0:
			failCount = 0;
			dialog.dismiss();
			break;
		case -1:
			failCount++;
			if (failCount == 3) {
				failCount = 0;
				gotoFindPwd();
			}
			break;
		}
	}

	public final void gotoFindPwd() {
		dialog.setContentView(ResourceUtil.getLayoutId(context,
				"vellevio_login_error_tip_dialog"));
		confirmButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(
				context, "find_pwd_confirm_btn"));
		cancelButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(
				context, "find_pwd_cancel_btn"));
		/* 是否展示logo */
		UserCenterClickListener.isShowLogo(dialog, context);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(context, "find_pwd_confirm_btn")) {
			FindPwdDialog pan = new FindPwdDialog();
			pan.onShow(dialog, ResourceUtil.getLayoutId(context,
					"vellevio_user_center_find_pwd_dialog"));
		} else if (id == ResourceUtil.getId(context, "find_pwd_cancel_btn")) {
			new LoginPanel(dialog, ResourceUtil.getLayoutId(context,
					"vellevio_login_dialog"));
		}
	}
}
