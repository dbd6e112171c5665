package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellevio.floatingView.FloatClickListener;
import com.vellevio.sdk.SDKEntry;
import com.vellevio.usercenter.*;
import com.vellevio.util.AppConfig;
import com.vellevio.util.DatabaseHelper;
import com.vellevio.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class UserCenterScreensTest extends SdkTestCase {

	/** Logs the account in through the SDK's login request; AppConfig then holds its token. */
	private String login(String name) {
		logIn(name);
		return AppConfig.token;
	}

	private static <T extends Activity> T open(Class<T> screen, String key, String value) {
		return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
	}

	private static TextView view(Activity a, String id) {
		return a.findViewById(ResourceUtil.getId(a, id));
	}

	private static void tap(Activity a, String id) {
		a.findViewById(ResourceUtil.getId(a, id)).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertBackToUserCenter(Activity a) {
		Intent back = started(a);
		assertEquals(UserCenterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("usercenter", back.getStringExtra("status"));
	}

	@Test
	public void userCenterShowsAccountSetsIconsAndOpensScreensByBoundFlags() {
		login("alice");
		server.bindMail("alice", "a@x.cn");
		AppConfig.emailBound = false;
		AppConfig.phoneBound = true;
		UserCenterActivity center = open(UserCenterActivity.class, "status", "usercenter");

		assertEquals("玩家ID：" + AppConfig.uid, view(center, "tv_user_id").getText().toString());
		assertEquals("账号：alice", view(center, "tv_user_name").getText().toString());
		await(() -> AppConfig.emailBound);
		assertFalse(AppConfig.phoneBound);
		assertEquals("a@x.cn", AppConfig.mail);
		assertEquals(ResourceUtil.getDrawableId(center, "vellevio_unband_email"),
				shadowOf(center.findViewById(ResourceUtil.getId(center, "iv_band_email")).getBackground()).getCreatedFromResId());
		assertEquals(ResourceUtil.getDrawableId(center, "vellevio_user_band_phone"),
				shadowOf(center.findViewById(ResourceUtil.getId(center, "iv_band_phone")).getBackground()).getCreatedFromResId());
		tap(center, "iv_band_email");
		assertEquals(UserCenterUnbandEmail.class.getName(), started(center).getComponent().getClassName());
		tap(center, "iv_band_phone");
		assertEquals(UserCenterBandPhone.class.getName(), started(center).getComponent().getClassName());

		tap(center, "iv_certification");
		assertTrue(started(center).getStringExtra("url").contains("/userExt/realname?param="));
		tap(center, "iv_custody");
		assertEquals("http://wap.example/parent/?hidetop=1", started(center).getStringExtra("url"));
		tap(center, "ib_center_close");
		assertTrue(center.isFinishing());
	}

	@Test
	public void menuStatusesLoadTheirWebPagesFromInitWithTheToken() {
		for (int run = 0; run < 2; run++) {
			// init run again replaces the menu rather than adding to it
			calls.clear();
			SDKEntry.getSdkInstance().init(activity, game);
			await(() -> !calls.isEmpty());
		}
		assertEquals(4, FloatClickListener.getURLLIST().size());
		String token = login("dora");
		for (String type : new String[] { "msg", "gift", "zone", "bbs" }) {
			UserCenterActivity page = open(UserCenterActivity.class, "status", type);
			WebView web = page.findViewById(ResourceUtil.getId(page, "wb_user_info"));
			assertEquals(server.url() + "/page/" + type + "?tokenid=" + token, shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void modifyPasswordSavesItAndReturnsToUserCenter() {
		login("carol");
		DatabaseHelper db = new DatabaseHelper(activity);
		db.executeSql("insert into user(name,pwd,time,realname) values(?,?,?,?)", new Object[] { "carol", "secret1", "1", "-99" });
		UserCenterModifyPwd page = open(UserCenterModifyPwd.class, "status", null);
		view(page, "et_pwd_input").setText("secret1");
		view(page, "et_new_pwd_input").setText("newpass1");
		view(page, "et_confirm_new_pwd_input").setText("newpass1");
		tap(page, "iv_usercenter_commit");

		await(() -> "修改密码成功".equals(toast()));
		assertEquals("newpass1", page.getSharedPreferences("vellevio_self", 0).getString("password", ""));
		assertEquals(1, db.getLongData("select count(*) from user where name = 'carol' and pwd = 'newpass1'"));
		assertBackToUserCenter(page);
	}

	@Test
	public void modifyPasswordRulesShowTheirToasts() {
		UserCenterModifyPwd page = open(UserCenterModifyPwd.class, "status", null);
		String[][] cases = { { "", "newpass1", "newpass1", "请输入原密码" }, { "old", "", "", "请输入新密码" },
				{ "old", "12345", "12345", "密码长度需为6-15位" }, { "old", "1234567890123456", "", "密码长度需为6-15位" },
				{ "old", "newpass1", "", "请再次输入新密码" }, { "old", "newpass1", "newpass2", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			view(page, "et_pwd_input").setText(c[0]);
			view(page, "et_new_pwd_input").setText(c[1]);
			view(page, "et_confirm_new_pwd_input").setText(c[2]);
			tap(page, "iv_usercenter_commit");
			assertEquals(c[3], toast());
		}
	}

	@Test
	public void bindEmailShowsTipWhoseConfirmReturnsToUserCenter() {
		login("dave");
		UserCenterBandEmail page = open(UserCenterBandEmail.class, "status", null);
		tap(page, "iv_email_band_commit");
		assertEquals("密码或邮箱不能为空", toast());

		view(page, "et_email_input").setText("d@x.cn");
		view(page, "et_email_pwd_input").setText("secret1");
		tap(page, "iv_email_band_commit");
		await(() -> ShadowDialog.getLatestDialog() instanceof BindTipDialog);
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(page, "bind_confirm_btn")).performClick();
		assertBackToUserCenter(page);
	}

	@Test
	public void bindPhoneGetsCodeWithCountdownThenBinds() {
		login("erin");
		UserCenterBandPhone page = open(UserCenterBandPhone.class, "status", null);
		view(page, "et_pwd_input").setText("12345");
		view(page, "et_phone_input").setText("13800000000");
		tap(page, "tv_get_code");
		assertEquals("密码长度需为6-15位", toast());
		view(page, "et_pwd_input").setText("secret1");
		view(page, "et_phone_input").setText("1380000000");
		tap(page, "tv_get_code");
		assertEquals("请输入正确的手机号", toast());

		view(page, "et_phone_input").setText("13800000000");
		tap(page, "tv_get_code");
		TextView getCode = view(page, "tv_get_code");
		await(() -> !getCode.isEnabled());
		assertTrue(getCode.getText().toString().matches("重新获取\\d+s"));

		view(page, "et_code_input").setText("123456");
		tap(page, "iv_phone_band_commit");
		assertEquals("获取验证码", getCode.getText().toString());
		await(() -> "绑定手机成功".equals(toast()));
		assertBackToUserCenter(page);
	}

	@Test
	public void unbindEmailSendsMailAndShowsTimeOut() {
		login("fay");
		server.bindMail("fay", "f@x.cn");
		AppConfig.mail = "f@x.cn";
		UserCenterUnbandEmail page = open(UserCenterUnbandEmail.class, "status", null);
		assertEquals("f@x.cn", view(page, "tv_unband_phone_number").getText().toString());
		assertEquals("您的账号：fay", view(page, "tv_unband_account_number").getText().toString());

		tap(page, "usercenter_unband_email_commit");
		await(() -> "邮件已发送，请查收".equals(toast()));
		assertBackToUserCenter(page);

		AppConfig.serverUrl = "http://127.0.0.1:1";
		tap(page, "usercenter_unband_email_commit");
		await(() -> "网络请求超时，请稍后重试".equals(toast()));
	}

	@Test
	public void unbindPhoneWithCodeAfterAWrongOne() {
		String token = login("gus");
		server.bindPhone("gus", "13900000000");
		AppConfig.phone = "13900000000";
		UserCenterUnbandPhone page = open(UserCenterUnbandPhone.class, "status", null);
		assertEquals("13900000000", view(page, "tv_unband_phone_number").getText().toString());
		tap(page, "tv_unband_get_code");
		TextView getCode = view(page, "tv_unband_get_code");
		await(() -> !getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());

		view(page, "et_unband_code_input").setText("000000");
		tap(page, "usercenter_unband_commit");
		await(() -> "验证码错误".equals(toast()));
		view(page, "et_unband_code_input").setText(server.codeSentTo(token));
		tap(page, "usercenter_unband_commit");
		await(() -> "解绑成功".equals(toast()));
		assertBackToUserCenter(page);
	}

	@Test
	public void giftPageLoadsUrlAndHandsDownloadsToTheViewer() {
		UserGiftActivity page = open(UserGiftActivity.class, "url", "http://g.example/gift");
		WebView web = page.findViewById(ResourceUtil.getId(page, "wb_user_info"));
		assertEquals("http://g.example/gift", shadowOf(web).getLastLoadedUrl());
		// the progress bar follows every progress step, not only the first
		ProgressBar bar = (ProgressBar) web.getChildAt(0);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, bar.getProgress());

		shadowOf(web).getDownloadListener().onDownloadStart("http://g.example/a.apk", "", "", "", 1);
		Intent view = started(page);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://g.example/a.apk", view.getDataString());
	}
}
