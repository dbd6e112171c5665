/*
 * Runs ExampleActivity under Robolectric against an AccountServer whose url() is put into
 * AppConfig.serverUrl, and passes only when a LoginDialog is showing. HttpClient hands answers
 * back on the main looper, so the test keeps idling that looper to deliver them. The server is
 * stopped in finally, even when the assertion fails.
 */
package com.vellevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.vellevio.login.LoginDialog;
import com.vellevio.stub.AccountServer;
import com.vellevio.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in server and runs the example game on it under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		AccountServer server = new AccountServer(0);
		AppConfig.serverUrl = server.url();
		try {
			ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
			// Polls for at most ten seconds. Each pass runs the tasks posted to the main looper,
			// then checks the newest dialog; the loop ends as soon as that dialog is a
			// LoginDialog.
			long end = System.currentTimeMillis() + 10000;
			Dialog dialog = null;
			while (!(dialog instanceof LoginDialog) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				dialog = ShadowDialog.getLatestDialog();
			}
			System.out.println("[example] AppConfig: servicePhone=" + AppConfig.servicePhone + " serviceQQ="
					+ AppConfig.serviceQQ + " serviceWechat=" + AppConfig.serviceWechat + " serviceTime="
					+ AppConfig.serviceTime + " customerServiceEnabled=" + AppConfig.customerServiceEnabled
					+ " buttonColor=" + AppConfig.buttonColor);
			if (!(dialog instanceof LoginDialog) || !dialog.isShowing()) {
				throw new AssertionError("no login dialog opened");
			}
			System.out.println("[example] login dialog open on " + ((LoginDialog) dialog).context.getClass().getSimpleName()
					+ " (same activity: " + (((LoginDialog) dialog).context == game) + ")");
		} finally {
			server.stop();
		}
	}
}
