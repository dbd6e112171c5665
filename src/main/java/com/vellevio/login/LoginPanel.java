/*
 * Builds the main login screen inside a LoginDialog and routes its taps, and also holds static
 * helpers that check account-form input and post it to the account service. The constructor
 * installs the layout, wires the buttons to onClick, prefills the fields with the last credentials
 * LoginRequest saved, and attaches a HistoryAdapter whose list AccountItemListener reads when a
 * saved account is picked. onClick either submits the credentials through a fresh
 * DefaultLoginHandler or replaces the dialog's content with another page. Each static helper shows
 * a message through ReselectClickListener.show and returns at the first failed check; otherwise it
 * builds a parameter string, Base64-encodes it as the single "param" field and posts it
 * asynchronously with a callback that handles the reply.
 */
package com.vellevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.facade.SdkFacade;
import com.vellevio.floatingView.UserCenterClickListener;
import com.vellevio.register.PhoneRegisterPage;
import com.vellevio.register.QuickRegisterPage;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.usercenter.FindPwdDialog;
import com.vellevio.usercenter.InfoDialog;
import com.vellevio.usercenter.ServiceContactDialog;
import com.vellevio.usercenter.UserCenterPage;
import com.vellevio.usercenter.callback.BandEmailCallback;
import com.vellevio.usercenter.callback.BandPhoneCodeCallback;
import com.vellevio.usercenter.callback.BandPhoneVerifyCallback;
import com.vellevio.usercenter.listener.DialogListener;
import com.vellevio.usercenter.callback.FindPwdCallback;
import com.vellevio.usercenter.callback.ModifyPwdCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;
import com.vellevio.util.widget.ColorButton;
import com.vellevio.util.widget.MarqueTextView;

import java.util.HashMap;

public class LoginPanel implements OnClickListener {
	private Context context;
	private LoginDialog dialog;
	private ColorButton enterButton;
	private ColorButton registerButton;
	private ColorButton userCenterButton;
	/**
	 * Package-private so AccountItemListener can fill both fields when a saved account is picked.
	 */
	EditText userEdit;
	EditText pwdEdit;
	private ImageView downArrow;
	private ListView accountListView;
	private TextView listText;
	/**
	 * Looked up with the same "pwd_edit" id as pwdEdit, so the show/hide toggle acts on the
	 * password field itself.
	 */
	private EditText pwdToggleEdit;

	/**
	 * Replaced with a new DefaultLoginHandler on each enter tap.
	 */
	private LoginApi loginHandler;

	/**
	 * Whether the account dropdown is open; the down_btn branch and hideAccountList keep it in
	 * step with the arrow icon.
	 */
	private boolean accountListShown = false;
	/**
	 * Whether the password is shown as plain text; flipped by the down_btn1 branch.
	 */
	private boolean passwordVisible = false;

	private ImageView showPwdButton;
	/* 历史账号列表适配器 */
	HistoryAdapter accountAdapter;

	private Button forgetButton, customerServiceButton;

	/**
	 * setContentView must come first: every findViewById below searches the layout it installs,
	 * and an id missing from that layout yields null and a failure on first use.
	 */
	public LoginPanel(LoginDialog dialog, int layoutId) {
		context = dialog.context;
		dialog.setContentView(ResourceUtil.getLayoutId(context,
				"vellevio_login_dialog"));
		this.dialog = dialog;

		enterButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(
				context, "enter_btn"));
		registerButton = (ColorButton) dialog.findViewById(ResourceUtil.getId(
				context, "reg_btn"));
		// With phone registration on, the register button is relabelled and restyled here, and
		// onClick opens the phone registration page instead of quick registration.
		if (AppConfig.phoneRegister) {
			registerButton.setText(context.getString(ResourceUtil.getStringId(
					context, "vellevio_phone_register")));
			registerButton.setBackgroundResource(ResourceUtil.getDrawableId(
					context, "vellevio_radius_rect_btn"));
		}
		userCenterButton = (ColorButton) dialog.findViewById(ResourceUtil
				.getId(context, "usercenter_btn"));

		userEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context,
				"user_edit"));
		accountListView = (ListView) dialog.findViewById(ResourceUtil.getId(
				context, "account_listview"));
		downArrow = (ImageView) dialog.findViewById(ResourceUtil.getId(context,
				"down_btn"));

		pwdEdit = (EditText) dialog.findViewById(ResourceUtil.getId(context,
				"pwd_edit"));
		forgetButton = (Button) dialog.findViewById(ResourceUtil.getId(context,
				"forget_text"));
		customerServiceButton = (Button) dialog.findViewById(ResourceUtil
				.getId(context, "bt_customer_service"));
		listText = (TextView) dialog.findViewById(ResourceUtil.getId(context,
				"list_text"));

		MarqueTextView lbContent = (MarqueTextView) dialog.findViewById(ResourceUtil
				.getId(context,"mtv_lb"));
		// An empty lbTitle hides the marquee entirely; otherwise the marquee displays lbContent
		// and opens an InfoDialog when tapped, so the title only decides visibility.
		if(AppConfig.lbTitle.equals("")){
			lbContent.setVisibility(View.GONE);
		}else{
			lbContent.setText(AppConfig.lbContent);
			lbContent.setOnClickListener(this);
		}

		// The button is only hidden, so the underline setup and click listener below still apply
		// to it.
		if (!AppConfig.customerServiceEnabled) {
			customerServiceButton.setVisibility(View.GONE);
		}
		/* 是否展示logo */
		UserCenterClickListener.isShowLogo(dialog, context);

		// setFlags replaces all paint flags at once, so anti-aliasing is included in the mask here
		// as well as set again on the next line.
		forgetButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		forgetButton.getPaint().setAntiAlias(true);// 抗锯齿
		customerServiceButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		customerServiceButton.getPaint().setAntiAlias(true);
		showPwdButton = (ImageView) dialog.findViewById(ResourceUtil.getId(
				context, "down_btn1"));
		showPwdButton.setOnClickListener(this);
		pwdToggleEdit = (EditText) dialog.findViewById(ResourceUtil.getId(
				context, "pwd_edit"));
		downArrow.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		userCenterButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		customerServiceButton.setOnClickListener(this);
		/* 用最后一个登录的账号填充输入框 */
		SharedPreferences sp = context.getSharedPreferences("vellevio_self",
				Context.MODE_PRIVATE);
		// Empty defaults leave both fields blank until LoginRequest has saved credentials under
		// these same keys after a successful login.
		String initUsername = sp.getString("username", "");
		String initPassword = sp.getString("password", "");
		userEdit.setText(initUsername);
		pwdEdit.setText(initPassword);
		accountAdapter = new HistoryAdapter(listText, context);
		accountListView.setAdapter(accountAdapter);
		// The listener holds this panel so a tapped row can fill userEdit and pwdEdit and then
		// call hideAccountList.
		accountListView.setOnItemClickListener(new AccountItemListener(this));

	}

	/**
	 * Dispatches on the tapped view's id, compared against ids resolved by name at click time;
	 * each branch either acts in place or replaces the dialog's content with another page.
	 */
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(context, "enter_btn")) {
			String username = userEdit.getText().toString();
			String password = pwdEdit.getText().toString();

			// A new handler on every tap; its static fail counter still carries the
			// consecutive-failure count across taps. It is also stored as the SDK instance's
			// loginService before the request starts.
			loginHandler = new DefaultLoginHandler();
			SDKEntry.getSdkInstance().loginService = loginHandler;
			HashMap<String, Object> loginParams = new HashMap<String, Object>();
			loginParams.put("uname", username);
			loginParams.put("pwd", password);
			loginParams.put("loginType", "1");
			// The dialog travels in the map so DefaultLoginHandler can dismiss it or replace its
			// content with the recovery prompt.
			loginParams.put("loginDialog", dialog);
			loginHandler.login(loginParams, context, dialog.callback);

		} else if (id == ResourceUtil.getId(context, "reg_btn")) {
			if (AppConfig.phoneRegister) {
				new PhoneRegisterPage(dialog, ResourceUtil.getLayoutId(context,
						"vellevio_regist_phone_dialog"));
			} else {
				new QuickRegisterPage(context, dialog,
						ResourceUtil.getLayoutId(context,
								"vellevio_regist_dialog"));
			}
		} else if (id == ResourceUtil.getId(context, "usercenter_btn")) {

			UserCenterPage pan = new UserCenterPage();
			pan.onShow(dialog, ResourceUtil.getLayoutId(context,
					"vellevio_user_center_modify_pwd_dialog"));
		} else if (id == ResourceUtil.getId(context, "down_btn")) {
			// Opening flips the arrow to the up icon; with no history only listText is shown,
			// otherwise the list shows and listText hides. Either way accountListShown becomes
			// true so the next tap takes the closing branch.
			if (!accountListShown) {
				downArrow.setImageResource(ResourceUtil.getDrawableId(context,
						"vellevio_account_up"));

				if (accountAdapter.history.size() == 0) {
					listText.setVisibility(View.VISIBLE);
				} else {
					accountListView.setVisibility(View.VISIBLE);
					listText.setVisibility(View.GONE);
				}
				accountListShown = true;
			} else {
				downArrow.setImageResource(ResourceUtil.getDrawableId(context,
						"vellevio_down_account"));
				hideAccountList();
			}
		} else if (id == ResourceUtil.getId(context, "forget_text")) {
			FindPwdDialog pan = new FindPwdDialog();
			pan.onShow(dialog, ResourceUtil.getLayoutId(context,
					"vellevio_user_center_find_pwd_dialog"));
		} else if (id == ResourceUtil.getId(context, "bt_customer_service")) {
			new ServiceContactDialog(dialog, ResourceUtil.getLayoutId(context,
					"vellevio_kf_dialog"));
		} else if (id == ResourceUtil.getId(context, "down_btn1")) {
			// HideReturnsTransformationMethod shows the typed characters and
			// PasswordTransformationMethod masks them; the icon is switched to match each time.
			if (!passwordVisible) {
				passwordVisible = true;
				pwdToggleEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(
						context, "vellevio_show_pwd"));
			} else {
				passwordVisible = false;
				pwdToggleEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				showPwdButton.setImageResource(ResourceUtil.getDrawableId(
						context, "vellevio_hide_pwd"));
			}
		} else if (id == ResourceUtil.getId(context, "mtv_lb")) {
			new InfoDialog(dialog,ResourceUtil.getLayoutId(context,
					"vellevio_lb_content_dialog"));
		}
	}

	/**
	 * Hides both the list and the empty-history text and resets the arrow, so it leaves the same
	 * state whether or not the list was open; AccountItemListener calls it after a pick.
	 */
	void hideAccountList() {
		accountListView.setVisibility(View.GONE);
		listText.setVisibility(View.GONE);
		accountListShown = false;
		downArrow.setImageResource(ResourceUtil.getDrawableId(context,
				"vellevio_down_account"));
	}

	/**
	 * Leaves every field null, so only the static helpers are usable through such an instance.
	 */
	public LoginPanel() {
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param old_PwdEdt
	 *            旧密码
	 * @param new_PwdEdt
	 *            新密码
	 * @param confirm_PwdEdt
	 *            确认密码
	 */
	public static void modifyPwd(DialogListener dialog, Context context,
			EditText accountEdt, EditText old_PwdEdt, EditText new_PwdEdt,
			EditText confirm_PwdEdt) {
		// Checks run in this order and stop at the first failure: account present, new password 6
		// to 15 characters, old password present, new present, confirmation present and equal to
		// the new one. For example, a 5-character new password is rejected at the length check
		// even when the old password is blank.
		String l_name = accountEdt.getEditableText().toString();
		String new_Pwd = new_PwdEdt.getEditableText().toString();
		String old_Pwd = old_PwdEdt.getEditableText().toString();
		String confirm_Pwd = confirm_PwdEdt.getEditableText().toString();
		if (l_name == null || l_name.equals("")) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_account")));
			return;
		} else if (new_Pwd.length() < 6 || new_Pwd.length() > 15) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_regist_pwd_error")));
			return;
		} else if (old_Pwd == null || old_Pwd.equals("")) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_modify_pwd_old_null")));
			return;
		} else if (new_Pwd == null || new_Pwd.equals("")) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_modify_pwd_new_null")));
			return;
		} else if (confirm_Pwd == null || confirm_Pwd.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_modify_pwd_confirm_null")));
			return;
		} else if (!confirm_Pwd.equals(new_Pwd)) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_modify_pwd_confirm_err")));
			return;
		}
		// Only the account, old and new password go into the request, in that order; the
		// confirmation is used solely for the local match check.
		String param = QuickLoginDialog.DialogBuilder
				.getRegisterAndLoginParams(null, new String[] { l_name,
						old_Pwd, new_Pwd }, null, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(param));
		// context is cast to Activity for the callback, so callers must pass an Activity; the
		// callback also receives the new password and the account name.
		HttpClient.doPostAsync(1, "/user/pwd_change", params,
				new ModifyPwdCallback((Activity) context, context
						.getString(ResourceUtil.getStringId(context,
								"vellevio_modify_pwd_ing")), context, new_Pwd,
						l_name, dialog));
	}

	/**
	 * 根据手机或者邮箱找回密码
	 * 
	 * @param context
	 * @param accountEdt
	 * @param mail_phoneEdt
	 */
	public static void findpwd(DialogListener dialog, Context context,
			EditText accountEdt, EditText mail_phoneEdt) {
		String l_name = accountEdt.getEditableText().toString();
		String mail_phone = mail_phoneEdt.getEditableText().toString();
		if (l_name == null || l_name.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_account")));

			return;
		} else if (mail_phone == null || mail_phone.equals("")) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_input_mailorphone")));
			return;
		} else {
			String param = null;
			String type = "mail";
			if (mail_phone.contains("@")) {
				type = "mail";
			} else {
				type = "phone";
			}
			// Unlike modifyPwd, this request puts the app key name and value in the first array
			// and the chosen type in a third array.
			param = QuickLoginDialog.DialogBuilder
					.getRegisterAndLoginParams(new String[] {
							AppConfig.appKeyName, AppConfig.appKeyValue },
							new String[] { l_name, mail_phone },
							new String[] { type }, false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("param", Utils.getBase64(param));
			// The same type is also handed to FindPwdCallback.
			HttpClient.doPostAsync(1, "/user/pwd_getback2", params,
					new FindPwdCallback((Activity) context, context
							.getString(ResourceUtil.getStringId(context,
									"vellevio_find_pwd_ing")), type, context,
							dialog));
		}
	}

	/*
	 * 绑定邮箱
	 */
	public static void bandEmail(DialogListener dialog, Context context,
			EditText l_nameEdt, EditText uemailEdt, EditText pwdEdt) {
		// Only the email and password are required here; l_name is sent as entered, and either
		// blank field produces one combined message.
		String l_name = l_nameEdt.getEditableText().toString();
		String uemail = uemailEdt.getEditableText().toString();
		String pwd = pwdEdt.getEditableText().toString();
		if (uemail.equals("") || pwd.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_account_pwd_email_null")));
			return;
		}
		// Fields are account, email and password in that order, with false as the last argument,
		// where the phone-binding requests pass true.
		String param = QuickLoginDialog.DialogBuilder
				.getRegisterAndLoginParams(null, new String[] { l_name, uemail,
						pwd }, null, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(param));
		HttpClient.doPostAsync(1, "/user/mail_bind", params,
				new BandEmailCallback((Activity) context, context
						.getString(ResourceUtil.getStringId(context,
								"vellevio_band_email_ing")), context, dialog));
	}

	/*
	 * 绑定手机获取验证码
	 */
	public static void bandPhoneGetCode(DialogListener dialog, Context context,
			EditText l_nameEdt, EditText passwordEdt, EditText phoneEdt,
			Button getCodeBtn) {
		// First step of phone binding: account, password and phone must all be non-empty, checked
		// in that order, before a verification code is requested.
		String l_name = l_nameEdt.getEditableText().toString();
		String password = passwordEdt.getEditableText().toString();
		String uphone = phoneEdt.getEditableText().toString();
		if (l_name == null || l_name.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_account")));
			return;
		} else if (password == null || password.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_pwd")));
			return;
		} else if (uphone == null || uphone.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_phone")));
			return;
		}

		// Carries the app key pair like findpwd; getCodeBtn is handed to BandPhoneCodeCallback
		// together with the dialog.
		String param = QuickLoginDialog.DialogBuilder
				.getRegisterAndLoginParams(new String[] {
						AppConfig.appKeyName, AppConfig.appKeyValue },
						new String[] { l_name, password, uphone }, null, true);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(param));
		HttpClient.doPostAsync(1, "/user/phone_bind2", params,
				new BandPhoneCodeCallback((Activity) context, context
						.getString(ResourceUtil.getStringId(context,
								"vellevio_get_phone_code")), context, dialog,
						getCodeBtn));
	}

	/*
	 * 绑定手机
	 */
	public static void bandPhone(DialogListener dialog, Context context,
			EditText l_nameEdt, EditText passwordEdt, EditText phoneEdt,
			EditText vcodeEdt) {
		// Checks the same three fields in the same order as bandPhoneGetCode, then the
		// verification code.
		String l_name = l_nameEdt.getEditableText().toString();
		String password = passwordEdt.getEditableText().toString();
		String uphone = phoneEdt.getEditableText().toString();
		String uvcode = vcodeEdt.getEditableText().toString();
		if (l_name == null || l_name.equals("")) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_account")));
			return;
		} else if (password == null || password.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_pwd")));
			return;
		} else if (uphone == null || uphone.equals("")) {
			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_phone")));
			return;
		} else if (uvcode == null || uvcode.equals("")) {

			ReselectClickListener.show(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"vellevio_band_need_code")));
			return;
		}
		// The password is checked above but is not sent; the request carries the account, phone
		// and code only.
		String param = QuickLoginDialog.DialogBuilder
				.getRegisterAndLoginParams(null, new String[] { l_name,
						uphone, uvcode }, null, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param", Utils.getBase64(param));
		SdkFacade.i(" param ----" + Utils.getBase64(param));
		HttpClient.doPostAsync(1, "/user/phone_bind_verify", params,
				new BandPhoneVerifyCallback((Activity) context, context
						.getString(ResourceUtil.getStringId(context,
								"vellevio_band_phone")), context, dialog

				));

	}

}
