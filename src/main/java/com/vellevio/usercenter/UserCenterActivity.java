/*
 * Shows one of several user-center screens, chosen by the "status" extra: either the account panel
 * with the player's id, name and action icons, or a shared content layout given one of four URLs.
 * onCreate first fills msgUrl, giftUrl, zoneUrl and bbsUrl from FloatClickListener's list, then
 * showSelectView picks the layout, so those fields must be set before any view is chosen. A single
 * onClick serves both the account icons, which open the password, email, phone and web-page
 * activities, and the menu buttons built by showPopupWindow, which dismiss the popup and switch
 * screens through showSelectView.
 */
package com.vellevio.usercenter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevio.floatingView.FloatClickListener;
import com.vellevio.login.QuickLoginDialog;
import com.vellevio.util.AppConfig;
import com.vellevio.util.HttpClient;
import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterActivity extends UserCenterBaseActivity implements View.OnClickListener {

	ImageView iv_modify_pwd;
	ImageView iv_band_email;
	ImageView iv_band_phone;
	ImageView iv_certification;
	ImageView iv_custody;
	TextView tv_userId;
	TextView tv_userName;

	/**
	 * Stays null until showPopupWindow builds it; the menu buttons that dismiss it are created and
	 * registered only inside that method.
	 */
	PopupWindow popupWindow = null;

	Button userBtn;
	Button msgBtn;
	Button giftBtn;
	Button prefectureBtn;
	Button forumBtn;

	// 声明一个Map来承载json数据
	Map mapData;
	/**
	 * Each URL defaults to the empty string, which isShowButton treats as "hide this menu entry"
	 * when the list has no entry of that type.
	 */
	String msgUrl = "";
	String giftUrl = "";
	String zoneUrl = "";
	String bbsUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before showSelectView, because every status except "usercenter" passes one of
		// the URL fields filled here.
		getUrlData(FloatClickListener.getURLLIST());
		getLeftButton().setVisibility(View.INVISIBLE);
		getLeftButton().setOnClickListener(new PopupWindowClickListener(this));
		Bundle bundle = this.getIntent().getExtras();
		// Expected values are "usercenter", "msg", "gift", "zone" or "bbs"; any other value leaves
		// the content view unset.
		String status = bundle.getString("status");
		showSelectView(status);

	}

	/**
	 * 读取json数据
	 *
	 * @param urlList
	 */
	private void getUrlData(List<String> urlList) {
		// 遍历
		for (int i = 0; i < FloatClickListener.getURLLIST().size(); i++) {
			// 取出对应的json数据
			mapData = FloatClickListener.getJsonData(FloatClickListener.getURLLIST().get(i));
			// Each list entry is looked up as a map with "type" and "url" keys; a later entry of
			// the same type overwrites an earlier one, and unknown types are skipped.
			if (mapData.get("type").equals("msg")) {
				msgUrl = mapData.get("url").toString();
			} else if (mapData.get("type").equals("gift")) {
				giftUrl = mapData.get("url").toString();
			} else if (mapData.get("type").equals("zone")) {
				zoneUrl = mapData.get("url").toString();
			} else if (mapData.get("type").equals("bbs")) {
				bbsUrl = mapData.get("url").toString();
			}
		}
	}

	/**
	 * 判断调哪个view
	 *
	 * @param status
	 */
	private void showSelectView(String status) {
		// Only the "usercenter" branch binds the account views and asks the server for user info;
		// the other four reuse one layout and differ only in the URL handed to baseSetContentView.
		if (status.equals("usercenter")) {
			baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_center"), null);
			initView();
			requestUserInfo(AppConfig.token);
		} else if (status.equals("msg")) {
			baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_gift"), msgUrl);
		} else if (status.equals("gift")) {
			baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_gift"), giftUrl);
		} else if (status.equals("zone")) {
			baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_gift"), zoneUrl);
		} else if (status.equals("bbs")) {
			baseSetContentView(ResourceUtil.getLayoutId(this, "vellevio_user_gift"), bbsUrl);
		}
	}

	private void initView() {
		tv_userId = (TextView) findViewById(ResourceUtil.getId(this, "tv_user_id"));
		tv_userName = (TextView) findViewById(ResourceUtil.getId(this, "tv_user_name"));
		// The label text comes from string resources and the value from AppConfig, so both fields
		// must be filled before this screen opens.
		tv_userId.setText(getString(ResourceUtil.getStringId(UserCenterActivity.this, "vellevio_player_text")) + AppConfig.uid);
		tv_userName.setText(getString(ResourceUtil.getStringId(UserCenterActivity.this, "vellevio_account_text")) + AppConfig.userName);

		iv_modify_pwd = (ImageView) findViewById(ResourceUtil.getId(this, "iv_modify_pwd"));
		iv_band_email = (ImageView) findViewById(ResourceUtil.getId(this, "iv_band_email"));
		iv_band_phone = (ImageView) findViewById(ResourceUtil.getId(this, "iv_band_phone"));

		iv_certification = (ImageView) findViewById(ResourceUtil.getId(this, "iv_certification"));
		iv_custody = (ImageView) findViewById(ResourceUtil.getId(this, "iv_custody"));
		iv_modify_pwd.setOnClickListener(this);
		iv_band_email.setOnClickListener(this);
		iv_band_phone.setOnClickListener(this);
		iv_certification.setOnClickListener(this);
		iv_custody.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name through ResourceUtil on every click, and the first matching
		// branch wins.
		int id = v.getId();

		// 修改密码
		if (id == ResourceUtil.getId(this, "iv_modify_pwd")) {
			Utils.startActivity(UserCenterActivity.this, UserCenterModifyPwd.class, null);
		} else if (id == ResourceUtil.getId(this, "iv_band_email")) {
			// The bound flag picks the screen: an account with an email already bound goes to the
			// unbind activity, otherwise to the bind activity.
			if (AppConfig.emailBound) {
				Utils.startActivity(UserCenterActivity.this, UserCenterUnbandEmail.class, null);
			} else {
				Utils.startActivity(UserCenterActivity.this, UserCenterBandEmail.class, null);
			}
		} else if (id == ResourceUtil.getId(this, "iv_band_phone")) {
			// 绑定手机
			if (AppConfig.phoneBound) {
				Utils.startActivity(UserCenterActivity.this, UserCenterUnbandPhone.class, null);
			} else {
				Utils.startActivity(UserCenterActivity.this, UserCenterBandPhone.class, null);
			}
		} else if (id == ResourceUtil.getId(this, "ib_center_close")) {
			super.finish();
		} else if (id == ResourceUtil.getId(this, "bt_user")) {
			popupWindow.dismiss();
			showSelectView("usercenter");
		} else if (id == ResourceUtil.getId(this, "bt_msg")) {
			popupWindow.dismiss();
			showSelectView("msg");
		} else if (id == ResourceUtil.getId(this, "bt_gift")) {
			popupWindow.dismiss();
			showSelectView("gift");
		} else if (id == ResourceUtil.getId(this, "bt_forum")) {
			popupWindow.dismiss();
			// The "bt_forum" button shows the "zone" URL and "bt_prefecture" shows "bbs";
			// showPopupWindow pairs the same buttons with zoneUrl and bbsUrl for visibility, so
			// both places must change together.
			showSelectView("zone");
		} else if ((id == ResourceUtil.getId(this, "bt_prefecture"))) {
			popupWindow.dismiss();
			showSelectView("bbs");
		} else if ((id == ResourceUtil.getId(this, "iv_certification"))) {
			Bundle bundle = new Bundle();
			// The query value is built from appId, gameId and token, passed through
			// getDecodeParams and then Utils.getBase64; UserGiftActivity reads it from the "url"
			// extra.
			bundle.putString("url",
					"https://sdk.example/userExt/realname?param=" + Utils
							.getBase64(QuickLoginDialog.DialogBuilder.getDecodeParams(new String[] { AppConfig.appId, AppConfig.gameId, AppConfig.token })));

			Utils.startActivity(UserCenterActivity.this, UserGiftActivity.class, bundle);
		} else if (id == ResourceUtil.getId(this, "iv_custody")) {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://wap.example/parent/?hidetop=1");
			Utils.startActivity(UserCenterActivity.this, UserGiftActivity.class, bundle);
		}
	}

	/**
	 * 请求玩家验证信息
	 * 
	 * @param token
	 */
	private void requestUserInfo(String token) {
		Map<String, String> map = new HashMap<String, String>();
		// The request body carries a single "param" entry built the same way as the other calls,
		// here from the token alone.
		map.put("param", Utils.getBase64(QuickLoginDialog.DialogBuilder.getDecodeParams(new String[] { AppConfig.token })));

		String progressText = getApplicationContext().getString(ResourceUtil.getStringId(getApplicationContext(), "vellevio_modify_pwd_ing"));

		// The call returns at once; UserInfoCallback receives the server reply and is given the
		// progress text to show while waiting.
		HttpClient.doPostAsync(1, "/userExt/info", map,
				new UserInfoCallback(UserCenterActivity.this, null, progressText));

	}

	// ***PopupWindow 展示方法 ***

	final void showPopupWindow(View v) {
		// A fresh menu view is inflated on every call, so buttons hidden by isShowButton in an
		// earlier popup do not affect this one.
		View popView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "vellevio_popwindow_view"), null);

		userBtn = (Button) popView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "bt_user"));
		msgBtn = (Button) popView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "bt_msg"));
		giftBtn = (Button) popView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "bt_gift"));
		prefectureBtn = (Button) popView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "bt_forum"));
		forumBtn = (Button) popView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "bt_prefecture"));
		userBtn.setOnClickListener(this);
		msgBtn.setOnClickListener(this);
		giftBtn.setOnClickListener(this);
		prefectureBtn.setOnClickListener(this);
		forumBtn.setOnClickListener(this);

		// Each menu entry other than the user button is hidden when getUrlData found no URL of its
		// type.
		isShowButton(msgUrl, msgBtn);
		isShowButton(giftUrl, giftBtn);
		isShowButton(zoneUrl, prefectureBtn);
		isShowButton(bbsUrl, forumBtn);

		popupWindow = new PopupWindow(this);
		// 以下拉方式显示popupwindow
		popupWindow.setContentView(popView);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Outside-touchable plus a background drawable lets a tap outside the popup close it;
		// showAsDropDown then anchors it below the clicked view.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new NoOpTouchListener(this));
		popupWindow.showAsDropDown(v);
	}

	private void isShowButton(String urlString, Button button) {
		// Only hides; a non-empty URL leaves the button in whatever state the inflated layout gave
		// it.
		if (urlString.equals("")) {
			button.setVisibility(View.GONE);
		}
	}
}
