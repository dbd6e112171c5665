/*
 * Checks the exit dialog opened by both facades. Confirm closes it and reports exit to the game
 * callback; cancel closes it with no callback. The helper requires the latest dialog to be a
 * showing ExitDialog before it clicks, so a missing dialog fails there.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.vellevio.e.ExitDialog;
import com.vellevio.facade.SdkFacade;
import com.vellevio.facade.SecondSdkFacade;
import com.vellevio.util.ResourceUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExitTest extends SdkTestCase {
	private Dialog click(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
		dialog.findViewById(ResourceUtil.getId(activity, button)).performClick();
		return dialog;
	}

	@Test
	public void confirmClosesDialogAndTellsGameToExit() {
		new SdkFacade().exit(activity, game);
		assertFalse(click("exit_confirm_btn").isShowing());
		assertEquals(List.of("onExiGameCallback true exit game"), calls);
	}

	@Test
	public void cancelOnlyClosesDialog() {
		new SecondSdkFacade().exit(activity, game);
		assertFalse(click("exit_cancel_btn").isShowing());
		assertEquals(List.of(), calls);
	}
}
