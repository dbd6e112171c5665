package com.vellevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vellevio.stub.AccountServer;
import com.vellevio.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** An activity for the SDK to work on and the stand-in server it talks to. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected AccountServer server;
	protected Activity activity;

	@Before
	public void startServer() throws Exception {
		server = new AccountServer(0);
		AppConfig.serverUrl = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (a request's answer has come back). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
