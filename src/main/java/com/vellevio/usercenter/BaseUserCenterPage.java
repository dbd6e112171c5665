/*
 * Base for user-center screens drawn inside a LoginDialog. onShow swaps the dialog's content to
 * the given layout, looks up the back view, the four navigation buttons and the commit button, and
 * routes all their clicks to the subclass's onClick. Subclasses must call onShow before using
 * context, loginDialog or the button fields, which stay null until then.
 */
package com.vellevio.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellevio.login.LoginDialog;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.widget.ColorButton;

public abstract class BaseUserCenterPage implements View.OnClickListener {
	private TextView backTextView;
	public Context context;
	public LoginDialog loginDialog;
	public Button modifyPwdButton;
	public Button findPwdButton;
	public Button bandEmailButton;
	public Button bandPhoneButton;
	private ColorButton commitButton;

	public void onShow(LoginDialog dialog,int resourceId) {
		loginDialog = dialog;
		// The content view must be set before the lookups below, since they search the newly set
		// layout; each id must exist in it or the setOnClickListener calls throw a
		// NullPointerException.
		loginDialog.setContentView(resourceId);
		context = dialog.context;
		backTextView = (TextView) dialog.findViewById(ResourceUtil.getId(context, "usercener_back"));
		modifyPwdButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "modify_pwd"));
		findPwdButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "find_pwd"));
		bandEmailButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "band_email"));
		bandPhoneButton = (Button) dialog.findViewById(ResourceUtil.getId(context, "band_phone"));
		commitButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "usercenter_commit"));
		modifyPwdButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);
		bandEmailButton.setOnClickListener(this);
		bandPhoneButton.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	/**
	 * Subclasses run their commit action here; UserCenterPage calls it when usercenter_commit is
	 * clicked.
	 */
	public abstract void onButtonClick();
}
