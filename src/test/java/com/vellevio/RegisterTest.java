/*
 * Robolectric tests of the register pages reached by a first login: quick register with a
 * generated account, phone register with a sent code, their input checks, the agreement page and
 * the page buttons. Each test inits the SDK, then opens login with phoneRegister choosing the
 * page. The @After resets that static flag for other tests. Results are read from recorded
 * callbacks, toasts, the server's accounts and the local user table.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.facade.SdkFacade;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends SdkTestCase {
	private Dialog dialog;

	/** Init as the game does, then login with no saved account: the register page on top. */
	private void openRegisterPage(boolean phone) {
		SDKEntry.getSdkInstance().init(activity, game);
		await(() -> calls.contains("onInitCallback true requestInitSuccess"));
		// Cleared after init, so later assertions see only register callbacks.
		calls.clear();
		AppConfig.phoneRegister = phone;
		new SdkFacade().login(activity, null);
		dialog = ShadowDialog.getLatestDialog();
	}

	@After
	public void restorePhoneRegister() {
		AppConfig.phoneRegister = false;
	}

	/**
	 * The generic return avoids casts at the call site. It is null when the current page lacks the
	 * id, which tests use to tell the pages apart.
	 */
	private <T extends TextView> T view(String id) {
		return dialog.findViewById(ResourceUtil.getId(activity, id));
	}

	private void check(boolean on) {
		((CheckBox) dialog.findViewById(ResourceUtil.getId(activity, "checkbox"))).setChecked(on);
	}

	private void click(String id) {
		dialog.findViewById(ResourceUtil.getId(activity, id)).performClick();
	}

	private void type(String id, String text) {
		view(id).setText(text);
	}

	private static String toast() {
		// String.valueOf turns a missing toast into "null", so startsWith does not throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickRegisterSavesAccountAndOpensLoginPanel() {
		openRegisterPage(false);
		String account = view("et_input_account").getText().toString();
		type("reg_pwd_edit", "secret12");
		click("reg_compete_btn");
		await(() -> !calls.isEmpty());

		assertEquals("[onResgisterCallback true quick register]", calls.toString());
		assertTrue(toast().startsWith("注册成功"));
		assertTrue(server.hasAccount(account));
		// After registering, the panel is filled with the new account and password, and the local
		// table holds the same pair.
		assertEquals(account, view("user_edit").getText().toString());
		assertEquals("secret12", view("pwd_edit").getText().toString());
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery("select name, pwd from user", null);
		assertTrue(c.moveToFirst());
		assertEquals(account + " secret12", c.getString(0) + " " + c.getString(1));
		c.close();
	}

	@Test
	public void quickRegisterRefusesBadInputAndTakenAccount() {
		openRegisterPage(false);
		check(false);
		click("reg_compete_btn");
		assertEquals("请先阅读并同意用户协议", toast());
		check(true);
		type("et_input_account", "");
		click("reg_compete_btn");
		assertEquals("请输入账号", toast());
		type("et_input_account", "taken1");
		// Lengths 5 and 16 sit just outside the 6 to 15 range.
		for (String pwd : new String[] { "12345", "1234567890123456" }) {
			type("reg_pwd_edit", pwd);
			click("reg_compete_btn");
			assertEquals("密码长度需为6-15位", toast());
		}
		// Input refused locally never reaches the server.
		assertFalse(server.hasAccount("taken1"));

		server.addAccount("taken1");
		type("reg_pwd_edit", "123456");
		click("reg_compete_btn");
		// A taken name makes the page generate a new account, so the wait ends when the field
		// changes. No register callback follows.
		await(() -> !view("et_input_account").getText().toString().equals("taken1"));
		assertEquals("用户名已存在", toast());
		assertTrue(view("et_input_account").getText().toString().matches("bh\\d{7}"));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void phoneRegisterSendsCodeVerifiesAndSetsPassword() {
		openRegisterPage(true);
		type("reg_phone_edit", "13800000001");
		click("get_regist_code");
		// The code button disables itself and shows a countdown in seconds.
		await(() -> !view("get_regist_code").isEnabled());
		assertTrue(view("get_regist_code").getText().toString().matches("重新获取\\d+s"));
		type("reg_code_edit", server.codeSentTo("13800000001"));
		click("phone_phone_next_btn");
		// The password page shows the phone number, so waiting for that view means the code was
		// accepted.
		await(() -> view("reg_phone_no") != null);
		assertEquals("13800000001", view("reg_phone_no").getText().toString());

		// A short password is refused locally, before any request.
		type("phone_reg_pwd_edit", "12345");
		click("compete_btn");
		assertEquals("密码长度需为6-15位", toast());
		type("phone_reg_pwd_edit", "mypass99");
		click("compete_btn");
		await(() -> !calls.isEmpty());
		assertEquals("[onResgisterCallback true phone register]", calls.toString());
		assertTrue(server.hasAccount("13800000001"));
		assertEquals("13800000001", view("user_edit").getText().toString());
		assertEquals("mypass99", view("pwd_edit").getText().toString());
	}

	@Test
	public void phoneRegisterRefusesBadNumberKnownPhoneUncheckedBoxAndWrongCode() {
		openRegisterPage(true);
		click("get_regist_code");
		assertEquals("请输入手机号", toast());
		type("reg_phone_edit", "1380000");
		click("get_regist_code");
		assertEquals("请输入正确的手机号", toast());
		server.addAccount("owner");
		// A phone already bound to an account is refused at the code request.
		server.bindPhone("owner", "13800000002");
		type("reg_phone_edit", "13800000002");
		click("get_regist_code");
		await(() -> "该手机号已注册".equals(toast()));

		type("reg_phone_edit", "13800000003");
		type("reg_code_edit", "000000");
		// The unchecked box is refused locally. With it checked, the wrong code comes back as an
		// error and the code page stays open.
		check(false);
		click("phone_phone_next_btn");
		assertEquals("请先阅读并同意用户协议", toast());
		check(true);
		click("phone_phone_next_btn");
		await(() -> "验证码错误".equals(toast()));
		assertNotNull(view("reg_code_edit"));
	}

	@Test
	public void agreementPageReturnsToTheRegisterPageItCameFrom() {
		openRegisterPage(false);
		// Back from the agreement returns to whichever register page opened it, checked for both
		// quick and phone pages.
		click("tv_agree");
		click("reg_item_back_btn");
		assertNotNull(view("et_input_account"));
		click("phone_reg_btn");
		click("tv_agree");
		click("reg_item_back_btn");
		assertNotNull(view("reg_phone_edit"));
	}

	@Test
	public void quickRegisterPageButtons() {
		openRegisterPage(false);
		click("iv_clean_text");
		assertEquals("", view("et_input_account").getText().toString());
		EditText pwd = view("reg_pwd_edit");
		// The test compares with the starting state, so it holds whichever way the field starts
		// out.
		boolean hidden = pwd.getTransformationMethod() instanceof PasswordTransformationMethod;
		click("show_pwd_btn");
		assertNotEquals(hidden, pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Back from the register page leads to the login panel.
		click("reg_back_btn");
		assertNotNull(view("user_edit"));
	}
}
