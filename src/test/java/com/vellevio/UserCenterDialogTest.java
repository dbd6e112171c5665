package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.vellevio.facade.SdkFacade;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterDialogTest extends SdkTestCase {
	private Dialog login;

	@Before
	public void openUserCenter() {
		AppConfig.findPwdByEmail = true;
		activity.getSharedPreferences("vellevio_self", 0).edit().putString("username", "bob")
				.putString("password", "oldpw1").commit();
		new SdkFacade().login(activity, null);
		login = ShadowDialog.getLatestDialog();
		click("usercenter_btn");
	}

	private TextView v(String id) {
		return login.findViewById(ResourceUtil.getId(activity, id));
	}

	private void click(String id) {
		v(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(String... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			v(idText[i]).setText(idText[i + 1]);
		}
	}

	private String text(String name) {
		return activity.getString(ResourceUtil.getStringId(activity, name));
	}

	/** Clicks commit, then expects the toast and no request sent (no progress dialog). */
	private void rejected(String tip) {
		int shown = ShadowDialog.getShownDialogs().size();
		click("usercenter_commit");
		assertEquals(text(tip), ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	private void awaitToast(String tip) {
		await(() -> text(tip).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void modifyPasswordKeepsNewPasswordAndReturnsToLoginPanel() {
		new DatabaseHelper(activity).executeSql("insert into user(name, pwd, time) values(?, ?, ?)",
				new Object[] { "bob", "oldpw1", "1" });
		assertEquals("bob", v("usercenter_account_edit").getText().toString());
		type("old_pwd_edit", "oldpw1", "new_pwd_edit", "newpw2", "confirm_pwd_edit", "newpw2");
		click("usercenter_commit");
		awaitToast("vellevio_modify_pwd_success");

		assertEquals("newpw2", v("pwd_edit").getText().toString());
		assertEquals("newpw2", activity.getSharedPreferences("vellevio_self", 0).getString("password", ""));
		Cursor row = new DatabaseHelper(activity).getReadableDatabase()
				.rawQuery("select pwd, time from user where name = ?", new String[] { "bob" });
		assertTrue(row.moveToFirst());
		assertEquals("newpw2", row.getString(0));
		assertFalse(row.getString(1).equals("1"));
		row.close();
	}

	@Test
	public void modifyPasswordChecksEachFieldBeforeSending() {
		type("usercenter_account_edit", "");
		rejected("vellevio_band_need_account");
		type("usercenter_account_edit", "bob", "new_pwd_edit", "12345");
		rejected("vellevio_regist_pwd_error");
		type("new_pwd_edit", "1234567890123456");
		rejected("vellevio_regist_pwd_error");
		type("new_pwd_edit", "newpw2");
		rejected("vellevio_modify_pwd_old_null");
		type("old_pwd_edit", "oldpw1");
		rejected("vellevio_modify_pwd_confirm_null");
		type("confirm_pwd_edit", "newpw3");
		rejected("vellevio_modify_pwd_confirm_err");
	}

	@Test
	public void tabsSwitchPagesAndBackReturnsToLoginPanel() {
		assertFalse(v("modify_pwd").isEnabled());
		click("find_pwd");
		assertNotNull(v("tv_findpwd_tip"));
		assertFalse(v("find_pwd").isEnabled());
		assertTrue(v("modify_pwd").isEnabled());
		click("band_email");
		assertFalse(v("band_email").isEnabled());
		assertNull(v("tv_findpwd_tip"));
		click("band_phone");
		assertNotNull(v("get_code"));
		assertFalse(v("band_phone").isEnabled());
		click("modify_pwd");
		assertNotNull(v("confirm_pwd_edit"));
		assertFalse(v("modify_pwd").isEnabled());
		click("usercener_back");
		assertNotNull(v("enter_btn"));
	}

	@Test
	public void findPasswordSendsMailOrPhoneByAtSign() {
		click("find_pwd");
		type("confirm_pwd_edit", "bob@mail.test");
		click("usercenter_commit");
		awaitToast("vellevio_send_email_tip");
		assertNotNull(v("enter_btn"));

		click("forget_text");
		type("confirm_pwd_edit", "13800000000");
		click("usercenter_commit");
		awaitToast("vellevio_find_pwd_phone_tip");
	}

	@Test
	public void findPasswordShowsPhoneWordingAndNeedsBothFields() {
		AppConfig.findPwdByEmail = false;
		click("find_pwd");
		assertEquals(text("vellevio_phone"), v("tv_phone_text").getText().toString());
		assertEquals(text("vellevio_phone_input"), v("confirm_pwd_edit").getHint().toString());
		assertEquals(text("vellevio_tip_find_pwd_tip"), v("tv_findpwd_tip").getText().toString());
		rejected("vellevio_input_mailorphone");
		type("usercenter_account_edit", "", "confirm_pwd_edit", "13800000000");
		rejected("vellevio_band_need_account");
	}

	@Test
	public void bindEmailShowsTipWhoseConfirmClearsPasswords() {
		click("band_email");
		rejected("vellevio_account_pwd_email_null");
		type("old_pwd_edit", "bob@mail.test", "new_pwd_edit", "oldpw1");
		click("usercenter_commit");
		await(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "bind_confirm_btn")) != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(ResourceUtil.getId(activity, "bind_confirm_btn")).performClick();
		assertFalse(tip.isShowing());
		assertEquals("", v("old_pwd_edit").getText().toString());
		assertEquals("", v("new_pwd_edit").getText().toString());
		assertEquals("bob", v("usercenter_account_edit").getText().toString());
	}

	@Test
	public void bindPhoneGetsCodeWithCountdownThenBinds() {
		click("band_phone");
		type("old_pwd_edit", "oldpw1");
		click("get_code");
		assertEquals(text("vellevio_band_need_phone"), ShadowToast.getTextOfLatestToast());
		type("new_pwd_edit", "13800000000");
		click("get_code");
		await(() -> !v("get_code").isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(v("get_code").getText().toString().startsWith(text("vellevio_get_code_time")));

		rejected("vellevio_band_need_code");
		type("code_edit", "123456");
		click("usercenter_commit");
		awaitToast("vellevio_band_phone_success");
		assertNotNull(v("enter_btn"));
	}

	@Test
	public void unreachableServerShowsTimeoutAndStaysOnPage() {
		server.stop();
		click("find_pwd");
		type("confirm_pwd_edit", "bob@mail.test");
		click("usercenter_commit");
		awaitToast("vellevio_request_time_out_tip");
		assertNotNull(v("tv_findpwd_tip"));
	}
}
