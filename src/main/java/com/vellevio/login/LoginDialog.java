/*
 * Manages a dialog for login and registration screens. Both constructors pass the dialog to
 * LoginPanel with the login layout, and initLogin only shows it. gotoRegistItem swaps in the
 * registration item layout and records which registration page led there. onClick uses that record
 * when its back button is pressed, rebuilding the quick registration page for type 1 and the phone
 * registration page otherwise.
 */
package com.vellevio.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.register.PhoneRegisterPage;
import com.vellevio.register.QuickRegisterPage;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.widget.ColorButton;

/**
 * manage the Login panel
 */
public final class LoginDialog extends Dialog implements View.OnClickListener {
	private ColorButton backButton;
	/**
	 * Set only by gotoRegistItem; 1 means quick registration, any other value leads back to phone
	 * registration.
	 */
	private int registType;
	public Context context;
	public SdkCallback callback;

	/**
	 * This constructor leaves callback null.
	 */
	public LoginDialog(Context context) {
		super(context);
		this.context = context;

		new LoginPanel(this, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
	}

	public LoginDialog(Context context, int theme, SdkCallback callback) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
		new LoginPanel(this, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
	}

	/**
	 * 初始化账号登录框
	 */
	public final void initLogin() {
		show();
	}

	@Override
	public final void onClick(View v) {
		// Only the back button is handled; other clicks do nothing.
		if (v.getId() == ResourceUtil.getId(context, "reg_item_back_btn")) {

			if (registType == 1) {// 快速注册返回
				new QuickRegisterPage(context, this, ResourceUtil.getLayoutId(context, "vellevio_regist_dialog"));
			} else {
				new PhoneRegisterPage(this,
						ResourceUtil.getLayoutId(context, "vellevio_regist_phone_dialog"));
			}

		}
	}

	/**
	 * Shows the registration item panel; its back button returns to quick
	 * registration when type is 1, otherwise to phone registration.
	 */
	public final void gotoRegistItem(int type) {
		registType = type;
		// Replacing the content view discards the previous panel's views, so the back button must
		// be looked up after this.
		setContentView(ResourceUtil.getLayoutId(context, "vellevio_regist_item"));

		// The logo helper receives this dialog after the new layout is in place.
		UserCenterClickListener.isShowLogo(this,context);

		backButton = (ColorButton) this.findViewById(ResourceUtil.getId(context, "reg_item_back_btn"));
		backButton.setOnClickListener(this);
	}

}
