/*
 * Checks that a first login with phone registration off opens the login dialog on the
 * quick-register page, filled with a generated account and password.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.vellevio.facade.SdkFacade;
import com.vellevio.login.LoginDialog;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginDialogTest extends SdkTestCase {

	@Test
	public void firstLoginShowsQuickRegisterPageWithRandomAccount() {
		AppConfig.phoneRegister = false;
		new SdkFacade().login(activity, null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginDialog);
		assertTrue(dialog.isShowing());
		EditText account = dialog.findViewById(ResourceUtil.getId(activity, "et_input_account"));
		EditText password = dialog.findViewById(ResourceUtil.getId(activity, "reg_pwd_edit"));
		// The account is bh followed by seven digits, such as bh0471923. The password is seven
		// characters long.
		assertTrue(account.getText().toString().matches("bh\\d{7}"));
		assertEquals(7, password.getText().length());
	}
}
