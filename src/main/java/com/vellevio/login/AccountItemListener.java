/*
 * Fills the login fields from a tapped saved-account row and closes the list, and offers a static
 * helper that returns a string's MD5 digest as lowercase hex.
 */
package com.vellevio.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.security.MessageDigest;

public class AccountItemListener implements OnItemClickListener {
	private LoginPanel loginPanel;

	AccountItemListener(LoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's history list directly, so rows must appear in history
		// order.
		loginPanel.userEdit
				.setText(loginPanel.accountAdapter.history.get(position).username);
		loginPanel.pwdEdit
				.setText(loginPanel.accountAdapter.history.get(position).password);
		loginPanel.hideAccountList();
	}

	public AccountItemListener() {
	}

	public static String getMD5(String info) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes());
			byte[] digest = md5.digest();
			char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'a', 'b', 'c', 'd', 'e', 'f' };
			StringBuffer strBuf = new StringBuffer();

			// Each byte gives two hex digits, high nibble first: 0xA3 gives "a3", so a 16-byte
			// digest yields 32 characters; any exception, including a null input, returns null.
			for (int i = 0; i < digest.length; i++) {
				strBuf.append(hexDigits[(digest[i] >> 4) & 0x0f]);
				strBuf.append(hexDigits[digest[i] & 0x0f]);
			}

			return strBuf.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
