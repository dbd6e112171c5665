/*
 * Shows the quick account registration form in a LoginDialog, prefilled with a generated account
 * name and password. It links to the phone registration page, to the agreement view, and back to
 * login. On submit, ViewScaler.registLogic gets this page as its RegisterListener, and
 * RequestResult ends the flow. Code 0 shows a success message, reports to the SDK and returns to
 * login, while -4 puts in a new account name so the user can submit again.
 */
package com.vellevio.register;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.floatingView.ViewScaler;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginPanel;
import com.vellevio.login.ReselectClickListener;
import com.vellevio.login.SwitchUserClickListener;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;

public final class QuickRegisterPage implements View.OnClickListener , RegisterListener{
	private LoginDialog loginPage;
	private ColorButton backButton;
	private ColorButton phoneRegButton;
	private ColorButton completeButton;
	private EditText passwordEdit;
	private EditText accountEdit;
	private ImageView showPwdButton;
	private ImageView cleanButton;
	/**
	 * Starts true, so the first tap on the eye icon masks the password; each tap flips this flag
	 * together with the transformation and the icon.
	 */
	private boolean showPassword = true;
	private TextView agreeText;
	private Context context;
	private CheckBox agreeCheckBox;
	public QuickRegisterPage(Context context,LoginDialog dialog,int layoutId) {
		super();
		this.context = context;
		loginPage = dialog;
		// The layout is set first, because every lookup below searches the dialog's current
		// content.
		dialog.setContentView(layoutId);
		backButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "reg_back_btn"));
		phoneRegButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "phone_reg_btn"));
		completeButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(context, "reg_compete_btn"));
		passwordEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "reg_pwd_edit"));
		accountEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context, "et_input_account"));
		showPwdButton = (ImageView) dialog.findViewById(ResourceUtil.getId(context, "show_pwd_btn"));
		cleanButton = (ImageView) dialog.findViewById(ResourceUtil.getId(context, "iv_clean_text"));
		UserCenterClickListener.isShowUserPro(dialog, context);
		UserCenterClickListener.isShowLogo(dialog, context);
		TextView logo = (TextView) dialog.findViewById(ResourceUtil.getId(context, "tv_logo"));
		
		// The account name is bh followed by Utils.getRandomInt(7), and the password field is
		// filled from the same generator.
		accountEdit.setText("bh"+Utils.getRandomInt(7));
		passwordEdit.setText(Utils.getRandomInt(7));
		
		backButton.setOnClickListener(this);
		phoneRegButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		showPwdButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		agreeText = (TextView) loginPage.findViewById(ResourceUtil.getId(this.context, "tv_agree"));
		agreeText.setOnClickListener(this);
		agreeCheckBox = (CheckBox) loginPage.findViewById(ResourceUtil.getId(this.context, "checkbox"));
		SpannableStringBuilder builder = new SpannableStringBuilder(agreeText.getText().toString());
		
		agreeText.setText(builder);
	}
	
	/**
	 * Fields stay null here, so any method that reads context or the views needs the other
	 * constructor's setup first.
	 */
	public QuickRegisterPage() {
		super();
	}

	@Override
	public void onClick(View v) {
		// Each click resolves the ids by name and checks them in turn; views that match nothing do
		// nothing.
		int viewId = v.getId();
		if(viewId == ResourceUtil.getId(context, "reg_back_btn")){
			new LoginPanel(loginPage,ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));	
		} else if(viewId == ResourceUtil.getId(context, "phone_reg_btn")){
			// PhoneRegisterPage calls setContentView on the same dialog, which replaces this
			// form's layout.
			new PhoneRegisterPage(loginPage,ResourceUtil.getLayoutId(context, "vellevio_regist_phone_dialog"));
		} else if(viewId == ResourceUtil.getId(context, "reg_compete_btn")){
			
			// The agreement checkbox and both fields are passed along with this page, so the
			// outcome can come back through RequestResult.
			ViewScaler.registLogic(this,context,agreeCheckBox,accountEdit, passwordEdit);
		} else if(viewId == ResourceUtil.getId(context, "tv_agree")){
			loginPage.gotoRegistItem(1);
		} else if(viewId == ResourceUtil.getId(context, "show_pwd_btn")){
			if(!showPassword){
				showPassword = true;
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(context, "vellevio_show_pwd"));
			} else {
				showPassword = false;
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(context, "vellevio_hide_pwd"));
			}
		} else if(viewId == ResourceUtil.getId(context, "iv_clean_text")){
			// Clears only the account field; the password keeps its value.
			accountEdit.setText("");
		}
	}

	@Override
	public void GetCodeSuccess(int code) {
		
	}
	@Override
	public void VerifySuccess(int code, String verifyToken) {
	}

	@Override
	public void RequestResult(int code) {
		if(code == 0){
			// The result of shotByDialog decides which of the two success strings is shown.
			if(SwitchUserClickListener.shotByDialog(context,loginPage)){
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_regist_suc_screen")));	
			} else {
				ReselectClickListener.show(context,context.getString(ResourceUtil.getStringId(context, "vellevio_regist_suc")));
			}
			// The SDK is told of the registration before the dialog goes back to the login layout.
			SDKEntry.getSdkInstance().getCallBack().onResgisterCallback(true, "quick register");
			new LoginPanel(loginPage,ResourceUtil.getLayoutId(context, "vellevio_login_dialog"));
		} else if(code == -4){
			// On -4 a fresh bh name replaces the account field while the password is kept, so the
			// next submit uses a new name.
			accountEdit.setText("bh"+Utils.getRandomInt(7));
		}
	}
}
