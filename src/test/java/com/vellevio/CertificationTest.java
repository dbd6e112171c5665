/*
 * Robolectric tests of the identity flows: the real-name dialog, the phone-binding dialog it
 * switches to, and the bind-account prompt raised by the user-info check. Dialogs are driven by
 * clicking views found by resource name. Results are read from the latest toast, the dialogs
 * shown, static fields and the local user table. Wherever a step waits on the server, the test
 * awaits an observable change before asserting.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevio.certification.BandAccountDialog;
import com.vellevio.certification.BindPhoneDialog;
import com.vellevio.certification.CertificationKeyListener;
import com.vellevio.certification.IdCertificationDialog;
import com.vellevio.certification.LimitEditText;
import com.vellevio.floatingView.ViewScaler;
import com.vellevio.usercenter.UserCenterBandPhone;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificationTest extends SdkTestCase {

	/**
	 * App id, key and token are reset before logIn so every test starts from the same config.
	 */
	@Before
	public void logIn() {
		AppConfig.appId = "1001";
		AppConfig.appKey = "key";
		AppConfig.token = "";
		logIn("player1");
	}

	<V extends View> V view(Dialog dialog, String id) {
		// The generic return lets callers assign the view straight to EditText, TextView or
		// LimitEditText. A wrong type fails with ClassCastException at that assignment.
		return dialog.findViewById(ResourceUtil.getId(activity, id));
	}

	void click(Dialog dialog, String id) {
		view(dialog, id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void realNameIsCertifiedWithProgressShownDuringRequest() {
		IdCertificationDialog dialog = new IdCertificationDialog.Helper(activity).Create();
		dialog.show();
		LimitEditText name = view(dialog, "et_name_input");
		// The name is typed through an input connection, as a keyboard would, because that path
		// runs the field's check. The next test shows mixed text being refused and cleared.
		name.onCreateInputConnection(new EditorInfo()).commitText("张三", 1);
		((EditText) view(dialog, "et_id_input")).setText("11010519491231002X");
		click(dialog, "bt_cer");
		// The dialog closes only after the answer arrives, so this wait puts the toast and
		// progress checks after the request.
		await(() -> !dialog.isShowing());

		assertEquals("认证成功", toast());
		// The progress dialog is static on Helper. It must have been shown during the request and
		// be hidden once the answer came.
		Dialog progress = IdCertificationDialog.Helper.progressDialog;
		assertTrue(ShadowDialog.getShownDialogs().contains(progress));
		assertEquals("正在实名认证…", ((TextView) view(progress, "id_tv_loadingmsg")).getText().toString());
		assertFalse(progress.isShowing());
	}

	@Test
	public void realNameChecksItsFieldsAndShowsFailure() {
		IdCertificationDialog dialog = new IdCertificationDialog.Helper(activity).Create();
		dialog.show();
		LimitEditText name = view(dialog, "et_name_input");
		EditText id = view(dialog, "et_id_input");
		// Input mixing Latin and Chinese is refused with a toast and leaves the field empty.
		name.onCreateInputConnection(new EditorInfo()).commitText("Tom张", 1);
		assertEquals("姓名只能输入中文", toast());
		assertEquals("", name.getText().toString());
		click(dialog, "bt_cer");
		assertEquals("请输入真实姓名", toast());

		name.onCreateInputConnection(new EditorInfo()).commitText("张三", 1);
		assertEquals("张三", name.getText().toString());
		click(dialog, "bt_cer");
		assertEquals("请输入正确的身份证号", toast());

		id.setText("1234");
		// The local check would raise the same message, so the toast is reset first. That way the
		// wait sees the server's answer to this click.
		ShadowToast.reset();
		click(dialog, "bt_cer");
		await(() -> toast() != null);
		assertEquals("请输入正确的身份证号", toast());
		assertTrue(dialog.isShowing());

		// bt_uncer and iv_close both close the dialog without certifying.
		click(dialog, "bt_uncer");
		assertFalse(dialog.isShowing());
		IdCertificationDialog other = new IdCertificationDialog.Helper(activity).Create();
		other.show();
		click(other, "iv_close");
		assertFalse(other.isShowing());
	}

	@Test
	public void phoneModeSendsCodeCountsDownAndBinds() {
		IdCertificationDialog idDialog = new IdCertificationDialog.Helper(activity).Create();
		idDialog.show();
		// Switching mode replaces the real-name dialog with a separate BindPhoneDialog.
		click(idDialog, "tv_switch_mode");
		assertFalse(idDialog.isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BindPhoneDialog && dialog.isShowing());

		((EditText) view(dialog, "et_phone_input")).setText("13800000000");
		TextView getCode = view(dialog, "tv_get_code");
		click(dialog, "tv_get_code");
		await(() -> !getCode.isEnabled());
		// The countdown may already have ticked once when it is read, so both 60s and 59s are
		// accepted.
		assertTrue(getCode.getText().toString().matches("(60|59)s"));
		assertEquals("正在获取验证码…", ((TextView) view(IdCertificationDialog.Helper.progressDialog, "id_tv_loadingmsg")).getText().toString());

		((EditText) view(dialog, "et_code_input")).setText(server.codeSentTo(AppConfig.token));
		click(dialog, "bt_cer");
		await(() -> !dialog.isShowing());
		assertEquals("认证成功", toast());
		// A successful bind re-enables the code button, ending its countdown.
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void phoneModeChecksItsFieldsAndShowsServerErrors() {
		BindPhoneDialog dialog = new BindPhoneDialog.Builder(activity).Create();
		dialog.show();
		EditText phone = view(dialog, "et_phone_input");
		click(dialog, "tv_get_code");
		assertEquals("请输入手机号", toast());
		// Ten digits fail the format check on both the code button and the confirm button.
		phone.setText("1380000000");
		click(dialog, "tv_get_code");
		assertEquals("请输入正确的手机号", toast());
		click(dialog, "bt_cer");
		assertEquals("请输入正确的手机号", toast());
		phone.setText("13800000000");
		click(dialog, "bt_cer");
		assertEquals("请输入验证码", toast());

		((EditText) view(dialog, "et_code_input")).setText("000000");
		// The toast is reset so the wait matches this click's server answer.
		ShadowToast.reset();
		click(dialog, "bt_cer");
		await(() -> toast() != null);
		assertEquals("绑定手机失败", toast());
		// An unknown token makes the code request fail at the server. The dialog stays open for
		// another try.
		AppConfig.token = "unknown";
		ShadowToast.reset();
		click(dialog, "tv_get_code");
		await(() -> toast() != null);
		assertEquals("获取验证码失败", toast());
		assertTrue(dialog.isShowing());

		click(dialog, "tv_switch_mode");
		assertFalse(dialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof IdCertificationDialog);
		BindPhoneDialog other = new BindPhoneDialog.Builder(activity).Create();
		other.show();
		click(other, "bt_uncer");
		assertFalse(other.isShowing());
	}

	/** The user-info check for the logged-in player, remembered on this device as registration does. */
	void checkUserInfo(boolean remembered) {
		// Adds a local user row for player1, as registration does. Later calls pass false to reuse
		// that row and the choice stored in it.
		if (remembered) {
			ViewScaler.addInfo2Sql(activity, "player1", "pw1", "0");
		}
		// Clearing the static dialog and uid lets the test tell a new prompt from an old one. It
		// also lets the wait detect the answer, since uid is filled from it.
		BandAccountDialog.dialog = null;
		AppConfig.uid = "";
		CertificationKeyListener.checkUserInfo(activity, "");
		await(() -> !AppConfig.uid.equals(""));
	}

	long column(String name) {
		// Reads one numeric column, such as restime or logincount, from player1's local row.
		return new DatabaseHelper(activity).getLongData("select " + name + " from user where name='player1'");
	}

	void assertTimeStored() {
		// restime holds seconds, so the current time is divided by 1000. A gap under 60 s allows
		// for a slow run.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - column("restime")) < 60);
	}

	@Test
	public void bindPromptOpensForUnboundAccountAndNextTimeKeepsItAway() {
		// Stale phone and mail values are planted so the test can show that the check overwrites
		// them for an unbound account.
		AppConfig.phoneBound = true;
		AppConfig.mail = "old@example.com";
		checkUserInfo(true);
		assertEquals("100000", AppConfig.uid);
		assertFalse(AppConfig.phoneBound);
		assertEquals("", AppConfig.mail);
		BandAccountDialog prompt = BandAccountDialog.dialog;
		assertTrue(prompt.isShowing());

		// The next-time choice hides the prompt and stores the current time. An immediate recheck
		// then shows no prompt.
		click(prompt, "tv_next_tip");
		assertFalse(prompt.isShowing());
		assertTimeStored();
		checkUserInfo(false);
		assertNull(BandAccountDialog.dialog);
	}

	@Test
	public void bindPromptChoicesAreStoredAndBoundAccountIsNotPrompted() {
		checkUserInfo(true);
		click(BandAccountDialog.dialog, "tv_untip");
		assertFalse(BandAccountDialog.dialog.isShowing());
		// The never-prompt choice is stored as logincount -1.
		assertEquals(-1, column("logincount"));
		checkUserInfo(false);
		assertNull(BandAccountDialog.dialog);
		// another account on this device is still prompted
		logIn("player2");
		ViewScaler.addInfo2Sql(activity, "player2", "pw2", "0");
		checkUserInfo(false);
		assertTrue(BandAccountDialog.dialog.isShowing());
		BandAccountDialog.dialog.dismiss();
		logIn("player1");

		checkUserInfo(true);
		// Binding now stores the time and starts the phone-binding activity.
		click(BandAccountDialog.dialog, "tv_band_tip");
		assertTimeStored();
		assertEquals(UserCenterBandPhone.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		checkUserInfo(true);
		// The back key acts like the next-time choice: it dismisses the prompt and stores the
		// time.
		BandAccountDialog.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(BandAccountDialog.dialog.isShowing());
		assertTimeStored();

		// Once the server reports a bound phone, no prompt appears and the number is copied into
		// AppConfig.
		server.bindPhone("player1", "13800000000");
		checkUserInfo(true);
		assertNull(BandAccountDialog.dialog);
		assertTrue(AppConfig.phoneBound);
		assertEquals("13800000000", AppConfig.phone);
	}
}
