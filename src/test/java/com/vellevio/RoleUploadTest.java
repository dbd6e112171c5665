package com.vellevio;

import static org.junit.Assert.assertEquals;

import com.vellevio.login.HistoryAdapter;
import com.vellevio.util.AppConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RoleUploadTest extends SdkTestCase {
	private void upload(String roleId) {
		AppConfig.channelCode = "ch01";
		AppConfig.gameCode = "g01";
		AppConfig.userName = "player1";
		HistoryAdapter.ViewHolder.uploadUserInfo(102, activity, roleId, "剑客/小白", "12", "s1", "a", "b", "c", "d",
				game);
	}

	@Test
	public void uploadsSignedRoleInfo() {
		upload("r7");
		await(() -> calls.size() == 1);
		assertEquals(List.of("onUploadInfoCallback true OK"), calls);
	}

	@Test
	public void missingValueShowsToastAndSendsNothing() {
		upload("");
		ShadowLooper.idleMainLooper();
		assertEquals("参数缺失", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), calls);
	}
}
