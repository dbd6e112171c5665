package com.vellevio.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellevio.util.ResourceUtil;
import com.vellevio.util.Utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Timer;

import javax.crypto.Cipher;

public final class QuickLoginDialog extends Dialog implements View.OnClickListener {

	public QuickLoginDialog(Context context, int theme) {
		super(context, theme);
	}

	static Timer timer;
	static boolean loginShowing = false;
	static QuickLoginDialog dialog;
	private static TextView switchUserView;
	private static TextView tipView;
	static DialogInterface.OnKeyListener keyListener = new BackKeyListener();
	
	public static class DialogBuilder {
		
		Context context;
		DialogInterface.OnClickListener positiveListener;

		public DialogBuilder(Context context) {
			this.context = context;
		}

		public DialogBuilder() {
		}

		public final DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public final QuickLoginDialog Create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new QuickLoginDialog(context, ResourceUtil.getStyleId(context, "vellevio_dialog"));

			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			
			//固定位置
			window.setGravity(Gravity.CENTER_HORIZONTAL);
			params.width = -2;
			params.height = -2;
			int screenHieght = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getHeight();
			params.y = -(int) (screenHieght * 0.3);
			window.setAttributes(params);
			
			View layout = inflater.inflate(ResourceUtil.getLayoutId(context,"vellevio_quick_login_auto_dialog"), null);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			switchUserView = (TextView) dialog
					.findViewById(ResourceUtil.getId(context,"tv_swtich_user"));
			tipView = (TextView) dialog
					.findViewById(ResourceUtil.getId(context,"tv_account_logining_tip"));

			String username;
			SharedPreferences userSettings;
			userSettings = context.getSharedPreferences("vellevio_self", 0);
			username = userSettings.getString("username", "");
			String password = userSettings.getString("password", "");

			loginShowing = true;
			tipView.setText(username);
			//禁用后退键
			dialog.setOnKeyListener(keyListener);

			timer = new Timer();
			timer.schedule(new LoginTask(this,username, password), 1500l);

			// 切换用户点击
			if (switchUserView != null) {
				switchUserView.setOnClickListener(new SwitchUserClickListener(this));
			}

			return dialog;
		}

		private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtEi61r9FIm3D1kj1IXA+Hpx8h+ukLhmjn2ijQ/XG+cr/MZbWUulZEApLqbyTad43l4H1whaxayJT8Q5Zk/97+3lUsfuCJkWbFsSxyT5PbfGHLKcotOn1gmKTBvyvjJA280VKd6SCx/crB6ZlRw/35WiXRwGZoOk464pWfXXRzzwIDAQAB";
		private static final String Encrypt_Key = "YOUR_SIGN_SALT";

		public static String encryptByPublicKey(String publicKey, String data)
				throws Exception {
			byte[] decodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
			byte[] decData = data.getBytes();

			// 得到公钥
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey keyPublic = keyFactory.generatePublic(x509KeySpec);

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
			// 分段加密
			int inputLen = decData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > 117) {
					cache = cipher.doFinal(decData, offSet, 117);
				} else {
					cache = cipher.doFinal(decData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * 117;
			}

			byte[] encryptedData = out.toByteArray();
			out.close();
			return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
		}

		public static String getRegisterAndLoginParams(String param[],
				String appinfo[], String token[], Boolean isNetwork) {

			String prefix = "";
			if (param != null) {
				prefix = getURLEncoded(param);
			}

			String enc = null;
			String chi = "";
			for (int i = 0; i < appinfo.length; i++) {
				chi += appinfo[i] + "|";
			}
			if (!chi.equals(""))
			{
				chi = chi.substring(0, chi.length() - 1);
			}

			try {

				enc = QuickLoginDialog.DialogBuilder.encryptByPublicKey(PUBLIC_KEY, chi);

			} catch (Exception ex) {

				ex.printStackTrace();
			}

			String suffix = getURLEncoded(token);
			String tran = prefix;

			if (!suffix.equals("") && suffix != null) {
				if (isNetwork) {
					if (prefix.equals("")) {
						tran = suffix + "," + Utils.toURLEncoded(enc);
					} else {
						tran = prefix + "," + suffix + ","
								+ Utils.toURLEncoded(enc);
					}
				} else {
					if (prefix.equals("")) {
						tran = Utils.toURLEncoded(enc) + "," + suffix;
					} else {
						tran = prefix + "," + Utils.toURLEncoded(enc) + ","
								+ suffix;
					}
				}

			} else {
				if (prefix.equals("")) {
					tran = Utils.toURLEncoded(enc);
				} else {
					if (enc != null && (!enc.equals(""))) {
						tran = prefix + "," + Utils.toURLEncoded(enc);
					}
				}
			}

			tran += ("," + AccountItemListener.getMD5(tran + Encrypt_Key));

			return tran;
		}

		public static String getURLEncoded(String pram[]) {
			String enc = "";
			if (pram == null) {
				return enc;
			}

			for (int i = 0; i < pram.length; i++) {
				enc += (Utils.toURLEncoded(pram[i]) + ",");
			}
			if (!enc.equals(""))
			{
				enc = enc.substring(0, enc.length() - 1);
			}
			return enc;
		}

		public static String getPhoneRegistParams(String appinfo[],
				String token[], String url, Boolean isNetwork) {

			String enc = null;
			String chi = "";
			for (int i = 0; i < appinfo.length; i++) {
				chi += appinfo[i] + "|";
			}
			if (!chi.equals(""))
			{
				chi = chi.substring(0, chi.length() - 1);
			}
			try {

				enc = QuickLoginDialog.DialogBuilder.encryptByPublicKey(PUBLIC_KEY, chi);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String prefix = QuickLoginDialog.DialogBuilder.getURLEncoded(token);
			String tran = "";

			if (!prefix.equals("") && prefix != null) {
				tran = prefix + "," + Utils.toURLEncoded(enc) + ","
						+ Utils.toURLEncoded(url);
			} else {
				tran = Utils.toURLEncoded(enc);
			}

			tran += ("," + AccountItemListener.getMD5(tran + Encrypt_Key));

			return tran;
		}

		public static String encryptByPublicKey(byte[] decData, String publicKey)
				throws Exception {

			byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
			// 取公钥
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);

			int inputLen = decData.length;
			// 执行分段加密
			int offSet = 0;
			byte[] cache;
			int i = 0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > 117) {
					cache = cipher.doFinal(decData, offSet, 117);
				} else {
					cache = cipher.doFinal(decData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * 117;
			}

			byte[] encryptedData = out.toByteArray();
			out.close();

			return new String(Base64.encode(encryptedData, Base64.NO_WRAP));

		}

		public static String getDecodeParams(String param[]) {

			String params = "";
			for (int i = 0; i < param.length; i++) {
				params = params + param[i] + ",";
			}
			params += AccountItemListener.getMD5(params.substring(0, params.length() - 1)
					+ Encrypt_Key);
			return params;
		}
	}
	

	@Override
	public void onClick(View v) {
	}
}
