/*
 * Shows the phone registration step inside a LoginDialog: the user requests a code, then submits
 * phone and code, and ViewScaler calls back into this page as its RegisterListener. A code of 0 on
 * verification stores the token and replaces the dialog content with SetPasswordPage for the same
 * phone number. The class also supplies dp/px helpers used by SetPasswordPage.
 */
package com.vellevio.register;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.floatingView.ViewScaler;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.widget.ColorButton;

public class PhoneRegisterPage implements View.OnClickListener , RegisterListener{
	private Context context;
	private ColorButton backButton;
	private ColorButton getCodeButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private ColorButton nextButton;
	private String verifyToken;
	private TextView agreeText;
	private CheckBox agreeCheckBox;
	private LoginDialog loginPage;
	public PhoneRegisterPage(LoginDialog dialog,int layoutId) {
		context = dialog.context;
		loginPage = dialog;
		// The layout must be set first, because every findViewById below searches the dialog's
		// current content.
		dialog.setContentView(layoutId);
		backButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "reg_phone_back_btn"));
		backButton.setOnClickListener(this);
		getCodeButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "get_regist_code"));
		getCodeButton.setOnClickListener(this);
		phoneEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "reg_phone_edit"));
		codeEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "reg_code_edit"));
		nextButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "phone_phone_next_btn"));
		nextButton.setOnClickListener(this);
		UserCenterClickListener.isShowUserPro(dialog, context);
		UserCenterClickListener.isShowLogo(dialog, context);
		agreeText = (TextView) loginPage.findViewById(ResourceUtil.getId(context, "tv_agree"));
		agreeText.setOnClickListener(this);
		agreeCheckBox = (CheckBox) loginPage.findViewById(ResourceUtil.getId(context, "checkbox"));
		SpannableStringBuilder builder = new SpannableStringBuilder(agreeText.getText().toString());
		
		agreeText.setText(builder);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared in turn; a view matching none of the
		// four names is ignored.
		int viewId = v.getId();
		if(viewId == ResourceUtil.getId(context, "reg_phone_back_btn")){
			new LoginPanel(loginPage,ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));	
		} else if(viewId == ResourceUtil.getId(context, "get_regist_code")){
			ViewScaler.getRegistCodeLogic(context,phoneEdit,getCodeButton);
		} else if(viewId == ResourceUtil.getId(context, "phone_phone_next_btn")){
			// Passing this as the listener routes the verification result back to VerifySuccess.
			ViewScaler.registByPhoneNext(this,context,agreeCheckBox, phoneEdit,codeEdit);
		} else if(viewId == ResourceUtil.getId(context, "tv_agree")){
			loginPage.gotoRegistItem(2);
		}
	}

	@Override
	public void GetCodeSuccess(int code) {
		
	}

	@Override
	public void VerifySuccess(int code, String verifyToken) {
		// Only code 0 moves on; any other code leaves the page as it is.
		if(code == 0){
			this.verifyToken = verifyToken;
			new SetPasswordPage(loginPage,ResourceUtil.getLayoutId(context, "vellevio_phone_regist_set_pwd"),phoneEdit.getText().toString(),this.verifyToken);
		}
	}

	@Override
	public void RequestResult(int code) {
		// Reports success to the SDK callback. This reads no instance field, so it also works on
		// an instance from the no-arg constructor.
		if(code == 0){
			SDKEntry.getSdkInstance().getCallBack().onResgisterCallback(true, "phone register");
		}
	}
	public static int dip2px(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 5dp at density
        // 1.5 gives 7.5 + 0.5 = 8px.
        return (int)(dipValue * scale + 0.5f);
    }
 
    public static int px2dip(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 10px at density 1.5 gives 6.67 + 0.5, which is cast to 7dp.
        return (int)(pxValue / scale + 0.5f);
    }
	/**
	 * Leaves every field null, so only methods that use no field, such as RequestResult, may be
	 * called on this instance.
	 */
	public PhoneRegisterPage() {
		super();
	}	
	
	
}
