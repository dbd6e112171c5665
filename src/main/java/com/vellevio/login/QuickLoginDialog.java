/*
 * Builds and shows the auto-login dialog and holds the request-encoding helpers used by login
 * code. DialogBuilder.Create fills the shared static fields dialog, timer and loginShowing, which
 * BackKeyListener, LoginTask and SwitchUserClickListener read later. After 1.5 seconds the timer
 * runs LoginTask with the saved credentials, unless switch-user cancels it first. The static
 * helpers comma-join URL-encoded values, RSA-encrypt a pipe-joined secret with the embedded public
 * key, and append a digest from AccountItemListener.getMD5 over the result plus SIGN_SALT.
 */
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

	/**
	 * Set by Create and cancelled by SwitchUserClickListener, which stops a LoginTask that has not
	 * started yet.
	 */
	static Timer timer;
	/**
	 * True from Create until switch-user is clicked. BackKeyListener consumes back presses only
	 * while it is true.
	 */
	static boolean loginShowing = false;
	/**
	 * Holds only the most recently created dialog, because each Create overwrites it. LoginTask
	 * and SwitchUserClickListener dismiss whatever it holds.
	 */
	static QuickLoginDialog dialog;
	private static TextView switchUserView;
	private static TextView tipView;
	static DialogInterface.OnKeyListener keyListener = new BackKeyListener();
	
	public static class DialogBuilder {
		
		Context context;
		/**
		 * SwitchUserClickListener calls this with BUTTON_POSITIVE, so it must be set before
		 * switch-user is clicked.
		 */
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

		/**
		 * The context must be an Activity, because the screen height is read through a cast to
		 * Activity.
		 */
		public final QuickLoginDialog Create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new QuickLoginDialog(context, ResourceUtil.getStyleId(context, "vellevio_dialog"));

			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			
			//固定位置
			window.setGravity(Gravity.CENTER_HORIZONTAL);
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			int screenHeight = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getHeight();
			// Sets a y offset of minus 30% of the screen height; for example, a 1920-pixel screen
			// gives y = -576.
			params.y = -(int) (screenHeight * 0.3);
			window.setAttributes(params);
			
			View layout = inflater.inflate(ResourceUtil.getLayoutId(context,"vellevio_quick_login_auto_dialog"), null);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Views are looked up after addContentView. tipView must exist in the layout because
			// it is written below, while the switch-user view is optional.
			switchUserView = (TextView) dialog
					.findViewById(ResourceUtil.getId(context,"tv_swtich_user"));
			tipView = (TextView) dialog
					.findViewById(ResourceUtil.getId(context,"tv_account_logining_tip"));

			String username;
			SharedPreferences userSettings;
			// Reads the same preference file that LoginManager checks; missing entries become
			// empty strings.
			userSettings = context.getSharedPreferences("vellevio_self", Context.MODE_PRIVATE);
			username = userSettings.getString("username", "");
			String password = userSettings.getString("password", "");

			// Set before the timer starts so back presses are consumed from the moment the dialog
			// appears.
			loginShowing = true;
			tipView.setText(username);
			//禁用后退键
			dialog.setOnKeyListener(keyListener);

			timer = new Timer();
			// Fires once, 1500 ms later, on the Timer's own background thread rather than the UI
			// thread.
			timer.schedule(new LoginTask(this,username, password), 1500l);

			// 切换用户点击
			if (switchUserView != null) {
				switchUserView.setOnClickListener(new SwitchUserClickListener(this));
			}

			return dialog;
		}

		/**
		 * Base64 text of an X.509-encoded RSA public key, used by every encrypting helper here.
		 */
		private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtEi61r9FIm3D1kj1IXA+Hpx8h+ukLhmjn2ijQ/XG+cr/MZbWUulZEApLqbyTad43l4H1whaxayJT8Q5Zk/97+3lUsfuCJkWbFsSxyT5PbfGHLKcotOn1gmKTBvyvjJA280VKd6SCx/crB6ZlRw/35WiXRwGZoOk464pWfXXRzzwIDAQAB";
		private static final String SIGN_SALT = "YOUR_SIGN_SALT";

		/**
		 * Encrypts the string's bytes, in the platform default charset, with RSA/ECB/PKCS1Padding
		 * in blocks of at most 117 bytes. The cipher blocks are concatenated and Base64-encoded
		 * without line breaks. For example, 200 input bytes are encrypted as blocks of 117 and 83.
		 */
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
				// 117 is the PKCS#1 v1.5 limit for a key with a 128-byte modulus (128 − 11).
				// offSet becomes i * 117, so each block starts where the last one ended. Empty
				// input skips the loop and gives an empty string.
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

		/**
		 * The prefix is the URL-encoded, comma-joined param values, and the suffix is the same for
		 * tailValues. The secretValues are pipe-joined and encrypted, and encryptedLast puts the
		 * cipher text after the suffix instead of before it. For example, param {a}, tail {b} and
		 * encryptedLast true give "a,b,ENC,SIG". secretValues must not be null.
		 */
		public static String getRegisterAndLoginParams(String param[],
				String secretValues[], String tailValues[], Boolean encryptedLast) {

			String prefix = "";
			if (param != null) {
				prefix = getURLEncoded(param);
			}

			String enc = null;
			String secretText = "";
			for (int i = 0; i < secretValues.length; i++) {
				secretText += secretValues[i] + "|";
			}
			if (!secretText.equals(""))
			{
				// Drops the trailing pipe, so {x, y} becomes "x|y".
				secretText = secretText.substring(0, secretText.length() - 1);
			}

			try {

				enc = QuickLoginDialog.DialogBuilder.encryptByPublicKey(PUBLIC_KEY, secretText);

			} catch (Exception ex) {

				ex.printStackTrace();
			}

			String suffix = getURLEncoded(tailValues);
			String result = prefix;

			// This branch runs only when there are tail values; the else branch handles the case
			// with no suffix.
			if (!suffix.equals("") && suffix != null) {
				if (encryptedLast) {
					if (prefix.equals("")) {
						result = suffix + "," + Utils.toURLEncoded(enc);
					} else {
						result = prefix + "," + suffix + ","
								+ Utils.toURLEncoded(enc);
					}
				} else {
					if (prefix.equals("")) {
						result = Utils.toURLEncoded(enc) + "," + suffix;
					} else {
						result = prefix + "," + Utils.toURLEncoded(enc) + ","
								+ suffix;
					}
				}

			} else {
				if (prefix.equals("")) {
					result = Utils.toURLEncoded(enc);
				} else {
					// With a prefix but no suffix, the cipher text is added only when encryption
					// produced something; otherwise the result stays the prefix.
					if (enc != null && (!enc.equals(""))) {
						result = prefix + "," + Utils.toURLEncoded(enc);
					}
				}
			}

			// The signature covers the whole comma string built above and becomes its last field.
			result += ("," + AccountItemListener.getMD5(result + SIGN_SALT));

			return result;
		}

		/**
		 * URL-encodes each value and joins them with commas. A null or empty array gives an empty
		 * string.
		 */
		public static String getURLEncoded(String values[]) {
			String enc = "";
			if (values == null) {
				return enc;
			}

			for (int i = 0; i < values.length; i++) {
				enc += (Utils.toURLEncoded(values[i]) + ",");
			}
			if (!enc.equals(""))
			{
				enc = enc.substring(0, enc.length() - 1);
			}
			return enc;
		}

		/**
		 * Without tokens this yields "ENC,SIG". With tokens it yields "tokens,ENC,url,SIG", where
		 * url is URL-encoded.
		 */
		public static String getPhoneRegistParams(String secretValues[],
				String token[], String url, Boolean isNetwork) {

			String enc = null;
			String secretText = "";
			for (int i = 0; i < secretValues.length; i++) {
				secretText += secretValues[i] + "|";
			}
			if (!secretText.equals(""))
			{
				secretText = secretText.substring(0, secretText.length() - 1);
			}
			try {

				enc = QuickLoginDialog.DialogBuilder.encryptByPublicKey(PUBLIC_KEY, secretText);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String prefix = QuickLoginDialog.DialogBuilder.getURLEncoded(token);
			String result = "";

			if (!prefix.equals("") && prefix != null) {
				result = prefix + "," + Utils.toURLEncoded(enc) + ","
						+ Utils.toURLEncoded(url);
			} else {
				result = Utils.toURLEncoded(enc);
			}

			result += ("," + AccountItemListener.getMD5(result + SIGN_SALT));

			return result;
		}

		/**
		 * Uses the same 117-byte blocking as the String overload, but takes raw bytes. It asks for
		 * the cipher by the KeyFactory's algorithm name, "RSA", which leaves mode and padding to
		 * the provider's defaults.
		 */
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

		/**
		 * Keeps the trailing comma and appends the digest of the text without it; for example, {a,
		 * b} gives "a,b," followed by getMD5 of "a,b" plus SIGN_SALT. An empty array makes
		 * substring throw.
		 */
		public static String getDecodeParams(String param[]) {

			String params = "";
			for (int i = 0; i < param.length; i++) {
				params = params + param[i] + ",";
			}
			params += AccountItemListener.getMD5(params.substring(0, params.length() - 1)
					+ SIGN_SALT);
			return params;
		}
	}
	

	@Override
	public void onClick(View v) {
	}
}
