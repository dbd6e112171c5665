/*
 * Drives the change-password screen and the moves between user-center screens inside the login
 * dialog. onShow lays out the screen through the base class, prefills the account from the
 * vellevio_self preferences and styles the modify-password button. onClick maps each view id to
 * the next screen, and the commit button sends the form through LoginPanel.modifyPwd with this
 * page as listener. When requestResult receives code 0, the dialog goes back to the login panel.
 */
package com.vellevio.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.register.PhoneRegisterPage;
import com.vellevio.register.SetPasswordPage;
import com.vellevio.usercenter.listener.DialogListener;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

public final class UserCenterPage extends BaseUserCenterPage implements DialogListener{
	private EditText accountEdit;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmEdit;
	private TextView backView;

	public void onButtonClick() {
		LoginPanel.modifyPwd(this, context, accountEdit, oldPwdEdit, newPwdEdit, confirmEdit);
	}

	public void onShow(LoginDialog dialog,int resId) { 
		super.onShow(dialog,resId);
		// Disabled on this screen; the find, email and phone branches of onClick set it enabled
		// again before switching.
		modifyPwdButton.setEnabled(false);
		backView = (TextView) dialog.findViewById(ResourceUtil.getId(context, "usercener_back"));
		backView.setOnClickListener(this);
		accountEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "usercenter_account_edit"));
		oldPwdEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "old_pwd_edit"));
		newPwdEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "new_pwd_edit"));
		confirmEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "confirm_pwd_edit"));
		// Prefills the account only when a non-empty username is stored; otherwise the field keeps
		// its layout default.
		String account = Utils.getSharedPreferences(context, "vellevio_self", "username");
		if(account!=null && !account.equals(""))
		{
			accountEdit.setText(account);
		}
		// The background is built from 2 dp converted to pixels and AppConfig.buttonColor.
		modifyPwdButton.setBackground(SetPasswordPage.generateButtonShape(PhoneRegisterPage.dip2px(context, 2.0F),AppConfig.buttonColor));
	}
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(context, "modify_pwd")) {
			// Reopens this screen in a fresh UserCenterPage with a newly set layout, so typed
			// fields start empty apart from the prefilled account.
			new UserCenterPage().onShow(loginDialog,ResourceUtil.getLayoutId(context, "vellevio_user_center_modify_pwd_dialog"));
		} 
		else if(id == ResourceUtil.getId(context, "find_pwd")) {
			modifyPwdButton.setEnabled(true);
			new FindPwdDialog().onShow(loginDialog,ResourceUtil.getLayoutId(context, "vellevio_user_center_find_pwd_dialog"));
		}
		else if(id == ResourceUtil.getId(context, "usercener_back")) {
			// Both usercener_back and usercener_back1 rebuild the login panel in the same dialog.
			new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
		}
		else if(id == ResourceUtil.getId(context, "usercener_back1")) {
			new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
		}
		else if(id == ResourceUtil.getId(context, "band_email")) {
			modifyPwdButton.setEnabled(true);
			// Email binding goes through UserCenterClickListener.isShowEmail instead of a page
			// from this package.
			UserCenterClickListener.isShowEmail(loginDialog, context);
		}
		else if(id == ResourceUtil.getId(context, "band_phone")) {
			modifyPwdButton.setEnabled(true);
			new BandPhoneDialog().onShow(loginDialog,ResourceUtil.getLayoutId(context, "vellevio_user_center_band_phone_dialog"));
		}
		else if(id == ResourceUtil.getId(context, "usercenter_commit")) {
			onButtonClick();
		}
	}
	@Override
	public void requestResult(int code) {
		// Nonzero codes leave the screen as it is.
		if(code == 0)
		{
			new LoginPanel(loginDialog, ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
		}
	}
}
