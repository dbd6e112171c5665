/*
 * Applies settings kept in AppConfig to the SDK's pages: logo visibility, the tint of the
 * agreement box, and opening the email binding page on a LoginDialog. It also stores the customer
 * service switch and button colour.
 */
package com.vellevio.floatingView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.vellevio.login.LoginDialog;
import com.vellevio.register.SetPasswordPage;
import com.vellevio.usercenter.BandEmailDialog;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;

/** What init switches on the SDK's pages. */
public final class UserCenterClickListener {

	public static void isShowLogo(Dialog dialog, Context context) {
		View logo = dialog.findViewById(ResourceUtil.getId(context, "tv_logo"));
		// A page whose layout lacks "tv_logo" is left unchanged.
		if (logo != null) {
			logo.setVisibility(AppConfig.showLogo ? View.VISIBLE : View.GONE);
		}
	}

	/** The agreement box in the configured colour. */
	public static void isShowUserPro(Dialog dialog, Context context) {
		CheckBox checkBox = (CheckBox) dialog.findViewById(ResourceUtil.getId(context, "checkbox"));
		checkBox.setButtonTintList(SetPasswordPage.createColorStateList(context));
	}

	public static void isShowEmail(LoginDialog dialog, Context context) {
		new BandEmailDialog().onShow(dialog, ResourceUtil.getLayoutId(context, "vellevio_user_center_band_email_dialog"));
	}

	public static void ControlKFSwitch(int bswitch) {
		// Only 1 turns the switch on; 0, 2 or any other value turns it off.
		AppConfig.customerServiceEnabled = bswitch == 1;
	}

	public static void setButtonColor(String color) {
		// An empty colour keeps the current one, so the default "#FF8A00" survives when no colour
		// is given.
		if (!color.equals("")) {
			AppConfig.buttonColor = color;
		}
	}
}
