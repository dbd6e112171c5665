package com.vellevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vellevio.floatingView.GiftClickListener;
import com.vellevio.login.LoginApi;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.stub.AccountServer;
import com.vellevio.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** An activity for the SDK to work on and the stand-in server it talks to. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected AccountServer server;
	protected Activity activity;
	/** Every call the game gets, as "method firstArgument lastArgument". */
	protected final List<String> calls = new CopyOnWriteArrayList<String>();
	protected final SdkCallback game = (SdkCallback) Proxy.newProxyInstance(SdkCallback.class.getClassLoader(),
			new Class<?>[] { SdkCallback.class }, (p, m, a) -> calls.add(m.getName() + " " + a[0] + " " + a[a.length - 1]) ? null : null);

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

	/** Logs an account in through the SDK's login request; AppConfig then holds the stand-in's token. */
	protected void logIn(String name) {
		server.addAccount(name);
		AppConfig.token = "";
		GiftClickListener.loginLogic((LoginApi) Proxy.newProxyInstance(LoginApi.class.getClassLoader(),
				new Class<?>[] { LoginApi.class }, (p, m, a) -> null), activity, name, "secret1", game);
		await(() -> !AppConfig.token.equals(""));
		calls.clear();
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
