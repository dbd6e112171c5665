/*
 * Checks the SdkFacade log helpers. Nothing is written while logEnabled is false; otherwise each
 * level logs under the SHLog tag, with the caller's full method name before the message.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.vellevio.facade.SdkFacade;
import com.vellevio.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LogTest extends SdkTestCase {
	@Test
	public void logsUnderShLogWithCallerOnlyWhenEnabled() {
		AppConfig.logEnabled = false;
		SdkFacade.i("hidden");
		AppConfig.logEnabled = true;
		SdkFacade.d("d");
		SdkFacade.v("v");
		SdkFacade.w("w");
		SdkFacade.i("i");
		SdkFacade.e("e", new RuntimeException());
		// AppConfig's flag is static, so it is switched off again to keep later tests quiet.
		AppConfig.logEnabled = false;
		List<String> seen = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SHLog")) {
			seen.add(item.type + " " + item.msg);
		}
		// Every call comes from this test method, so every message carries its name.
		String at = " com.vellevio.LogTest.logsUnderShLogWithCallerOnlyWhenEnabled(): ";
		assertEquals(List.of(Log.DEBUG + at + "d", Log.VERBOSE + at + "v", Log.WARN + at + "w", Log.INFO + at + "i",
				Log.ERROR + at + "e"), seen);
	}
}
