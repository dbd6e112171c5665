/*
 * Tests SDK init against the test server. Values from its init config are copied into AppConfig,
 * and the game callback is stored and called. A failing code or an unreachable server gives its
 * own toast and no callback.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellevio.sdk.SDKEntry;
import com.vellevio.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends SdkTestCase {
	@Test
	public void initFillsAppConfigAndCallsBack() {
		server.initConfig.put("kf_qq", "778899");
		server.initConfig.put("lb_title", "公告");
		server.initConfig.put("bswitch", 0);
		server.initConfig.put("sp_params", "#112233");
		// Set to true first, so the false read after init shows that bswitch 0 turned it off.
		AppConfig.customerServiceEnabled = true;

		SDKEntry.getSdkInstance().init(activity, game);
		await(() -> !calls.isEmpty());

		assertEquals("[onInitCallback true requestInitSuccess]", calls.toString());
		assertEquals("778899", AppConfig.serviceQQ);
		// servicePhone is not put here, so its value comes from the server's own config.
		assertEquals("400-000-0000", AppConfig.servicePhone);
		assertEquals("公告", AppConfig.lbTitle);
		assertEquals(false, AppConfig.customerServiceEnabled);
		assertEquals("#112233", AppConfig.buttonColor);
		assertTrue(SDKEntry.getSdkInstance().getCallBack() == game);
	}

	@Test
	public void failedInitShowsToastAndDoesNotCallBack() {
		server.initCode = -1;
		SDKEntry.getSdkInstance().init(activity, game);
		await(() -> activity.getString(R.string.vellevio_init_fail).equals(ShadowToast.getTextOfLatestToast()));

		// Stopping the server turns the second init into a timeout.
		server.stop();
		SDKEntry.getSdkInstance().init(activity, game);
		await(() -> activity.getString(R.string.vellevio_request_time_out_tip).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(calls.isEmpty());
	}
}
