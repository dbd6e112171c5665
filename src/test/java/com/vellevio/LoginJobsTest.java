/*
 * Robolectric tests of the login flows: panel login, timed auto-login of a saved account, counting
 * failed logins up to the find-password offer, switch user, the account history list, password
 * visibility, the notice marquee and the customer-service page. The game callback is a dynamic
 * proxy that records each method's latest arguments by name, so tests wait for a key such as
 * onLoginCallback. The dialog field points at the dialog being driven, and helpers find views in
 * it by resource name.
 */
package com.vellevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.certification.IdCertificationDialog;
import com.vellevio.login.LoginDialog;
import com.vellevio.login.LoginManager;
import com.vellevio.login.LoginResult;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends SdkTestCase {
	final Map<String, Object[]> calls = new ConcurrentHashMap<>();
	/**
	 * Each call on the proxy stores its argument array under the method's name, replacing any
	 * earlier entry.
	 */
	final SdkCallback game = (SdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SdkCallback.class }, (p, m, a) -> calls.put(m.getName(), a));
	Dialog dialog;

	void init() {
		// Clearing first makes the wait see this init's callback, not one left from an earlier
		// call.
		calls.clear();
		SDKEntry.getSdkInstance().init(activity, game);
		await(() -> calls.containsKey("onInitCallback"));
	}

	/** The login call; with no saved account, back from the register page to the login panel. */
	void openPanel() {
		init();
		LoginManager.getInstance().login(activity, game);
		dialog = ShadowDialog.getLatestDialog();
		// With no saved account, login opens the register page; its back button leads to the login
		// panel.
		click("reg_back_btn");
	}

	View view(String id) {
		return dialog.findViewById(ResourceUtil.getId(activity, id));
	}

	String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	void click(String id) {
		view(id).performClick();
	}

	void enter(String name, String pwd) {
		((TextView) view("user_edit")).setText(name);
		((TextView) view("pwd_edit")).setText(pwd);
		click("enter_btn");
	}

	void fail(int times) {
		for (int i = 0; i < times; i++) {
			// The panel must still show the login button before every attempt, so an early switch
			// to the find-password page fails here.
			assertNotNull(view("enter_btn"));
			// Counting toasts, rather than reading their text, detects a new toast even when its
			// text repeats the last one.
			int shown = ShadowToast.shownToastCount();
			enter("nobody", "wrong1");
			await(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		}
	}

	/** The quick-login dialog, left by "switch user" for the login UI. */
	Dialog switchUser() {
		LoginManager.getInstance().login(activity, game);
		// Keeps the quick-login dialog to return, then points dialog at whatever switch user
		// opened.
		Dialog quick = dialog = ShadowDialog.getLatestDialog();
		click("tv_swtich_user");
		dialog = ShadowDialog.getLatestDialog();
		return quick;
	}

	void awaitLogin() {
		await(() -> calls.containsKey("onLoginCallback"));
	}

	void logIn(String name, String pwd) {
		// Removing the old result makes awaitLogin wait for this attempt.
		calls.remove("onLoginCallback");
		enter(name, pwd);
		awaitLogin();
	}

	int icon(String id) {
		// The resource id the image view's drawable was created from, so icons can be compared.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	SharedPreferences prefs() {
		// The SDK's own preferences file, where the last account and password are saved.
		return activity.getSharedPreferences("vellevio_self", 0);
	}

	@Test
	public void knownAccountLogsInFromPanel() {
		String uid = server.addAccount("player1");
		openPanel();
		logIn("player1", "secret1");

		Object[] login = calls.get("onLoginCallback");
		// Code 0 means success, and the result carries the uid the server gave.
		assertEquals(0, login[0]);
		assertEquals(uid, ((LoginResult) login[1]).getUid());
		assertEquals("player1", ((LoginResult) login[1]).getUsername());
		assertEquals("player1", AppConfig.userName);
		assertEquals("player1", prefs().getString("username", ""));
		assertEquals("secret1", prefs().getString("password", ""));
		assertFalse(dialog.isShowing());
		assertTrue(SDKEntry.getSdkInstance().loggedIn);
	}

	@Test
	public void savedAccountLogsInByItselfOnTimer() {
		server.addAccount("saved1");
		// commit writes at once, so the saved account is there before init and login read it.
		prefs().edit().putString("username", "saved1").putString("password", "pw1234").commit();
		init();
		LoginManager.getInstance().login(activity, game);
		dialog = ShadowDialog.getLatestDialog();
		// The auto-login dialog shows the saved account and then logs in on its timer without a
		// click.
		assertEquals("saved1", text("tv_account_logining_tip"));

		awaitLogin();
		assertEquals(0, calls.get("onLoginCallback")[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void firstLoginShowsPhoneRegisterWhenInitAsks() {
		server.initConfig.put("phone_register", true);
		init();
		LoginManager.getInstance().login(activity, game);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
		assertNotNull(view("reg_phone_edit"));
	}

	@Test
	public void failedLoginsToastThenOfferFindPassword() {
		server.addAccount("player2");
		openPanel();
		// Port 1 on localhost is unreachable, so this attempt times out and reports code -100.
		AppConfig.serverUrl = "http://127.0.0.1:1";
		logIn("player2", "secret2");
		assertEquals("网络请求超时，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(-100, calls.get("onLoginCallback")[0]);

		AppConfig.serverUrl = server.url();
		// Each round has a success followed by two failures. If failures counted across a success,
		// the offer would appear early and the panel check in fail would break.
		for (int i = 0; i < 2; i++) {
			// a success ends a run of failures
			logIn("player2", "secret2");
			switchUser();
			fail(2);
		}
		// an empty account is the server's missing value, not a failure of the run
		int shown = ShadowToast.shownToastCount();
		enter("", "secret2");
		await(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		// fail(1) brings the run to three failures since the last success and raises the
		// find-password offer. After cancel, three more failures raise it again, and confirm opens
		// the find-password page.
		fail(1);
		click("find_pwd_cancel_btn");
		fail(3);
		click("find_pwd_confirm_btn");
		assertNotNull(view("tv_findpwd_tip"));
	}

	@Test
	public void switchUserCancelsQuickLogin() throws Exception {
		server.addAccount("saved2");
		prefs().edit().putString("username", "saved2").putString("password", "pw1234").commit();
		init();
		assertFalse(switchUser().isShowing());
		assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
		assertEquals("saved2", text("user_edit"));
		// Waits past the quick-login timer and then runs queued main-looper tasks. The missing
		// login callback shows that switching user cancelled the timer.
		Thread.sleep(2000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(calls.containsKey("onLoginCallback"));
	}

	@Test
	public void historyListsPicksAndDeletesRecordedAccount() {
		server.addAccount("hist1");
		openPanel();
		logIn("hist1", "pw0001");
		new IdCertificationDialog.Helper(activity).Create().show();
		dialog = ShadowDialog.getLatestDialog();
		((TextView) view("et_name_input")).setText("张三");
		((TextView) view("et_id_input")).setText("110101199001011234");
		click("bt_cer");
		await(() -> !dialog.isShowing());
		calls.clear();
		// This second login uses the saved account and logs in by itself. switchUser then leaves
		// its quick-login dialog for the panel.
		LoginManager.getInstance().login(activity, game);
		awaitLogin();
		switchUser();

		// Both fields are cleared so the test can show that picking an item refills them.
		enter("", "");
		click("down_btn");
		ListView list = (ListView) view("account_listview");
		assertEquals(View.VISIBLE, list.getVisibility());
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("hist1", ((TextView) item.findViewById(ResourceUtil.getId(activity, "history_account"))).getText().toString());
		// Picking an entry fills account and password from the stored row and hides the list.
		list.performItemClick(item, 0, 0);
		assertEquals("hist1", text("user_edit"));
		assertEquals("pw0001", text("pwd_edit"));
		assertEquals(View.GONE, list.getVisibility());

		click("down_btn");
		// Deleting the only entry empties the list and shows the empty text. It also removes the
		// database row and clears the saved username.
		item.findViewById(ResourceUtil.getId(activity, "item_close")).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, view("list_text").getVisibility());
		assertEquals(0, new DatabaseHelper(activity).getLongData("select count(*) from user"));
		assertEquals("", prefs().getString("username", ""));
	}

	@Test
	public void showPasswordTogglesFieldAndIcon() {
		openPanel();
		// Each click flips the field between visible and hidden text and swaps the icon to match.
		click("down_btn1");
		assertTrue(((TextView) view("pwd_edit")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertEquals(ResourceUtil.getDrawableId(activity, "vellevio_show_pwd"), icon("down_btn1"));
		click("down_btn1");
		assertTrue(((TextView) view("pwd_edit")).getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(ResourceUtil.getDrawableId(activity, "vellevio_hide_pwd"), icon("down_btn1"));
	}

	@Test
	public void noticeMarqueeOpensNoticePage() {
		openPanel();
		// With no notice in the init config the marquee is hidden. The panel is reopened after
		// adding one, because openPanel runs init again.
		assertEquals(View.GONE, view("mtv_lb").getVisibility());
		server.initConfig.put("lb_title", "维护公告");
		server.initConfig.put("lb_content", "今晚停服维护");
		openPanel();
		assertEquals("今晚停服维护", text("mtv_lb"));
		click("mtv_lb");
		assertEquals("维护公告", text("tv_lb_title"));
		assertEquals("今晚停服维护", text("tv_lb_content"));
		click("bt_back");
		assertNotNull(view("enter_btn"));
	}

	@Test
	public void customerServicePageAndQqLink() {
		// bswitch 0 hides the customer-service button and 1 shows it. Each openPanel re-inits so
		// the new value is read.
		server.initConfig.put("bswitch", 0);
		openPanel();
		assertEquals(View.GONE, view("bt_customer_service").getVisibility());
		server.initConfig.put("bswitch", 1);
		openPanel();
		click("bt_customer_service");
		assertEquals("客服电话：400-000-0000", text("tv_kf_phone"));
		assertEquals("客服Q Q：10001", text("tv_kf_QQ"));
		assertEquals("客服微信：service_wx", text("tv_kf_WX"));
		assertEquals("服务时间：9:00-18:00", text("tv_kf_time"));
		// Without QQ installed the link only shows a toast. Once the package is installed, it
		// starts a chat intent carrying the configured number.
		click("tv_kf_QQ");
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(activity.getPackageManager()).installPackage(qq);
		click("tv_kf_QQ");
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1", chat.getDataString());
		click("bt_back");
		assertNotNull(view("enter_btn"));
	}
}
