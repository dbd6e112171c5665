/*
 * Builds a form body from params and, when the callback carries an activity, calls
 * IdCertificationDialog.Helper.show with that activity and its text. It runs the POST and parses
 * the answer on a cached thread pool. The result comes back through the main-thread Handler, which
 * dismisses that display first. It then calls onSuccess for any parsed code, zero or not, or
 * onError with -100 when nothing could be parsed.
 */
package com.vellevio.util;

import android.os.Handler;
import android.os.Looper;

import com.vellevio.certification.IdCertificationDialog;
import com.vellevio.facade.SdkFacade;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POSTs to the account server at AppConfig.serverUrl; the answer {"code": n, "msg": ...}
 * comes back on the main thread.
 */
public final class HttpClient {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void doPostAsync(int type, String path, Map<String, String> params, final ResponseCallback callback) {
		// A missing slash is added: serverUrl "S" with path "user/login" gives "S/user/login".
		final String url = AppConfig.serverUrl + (path.startsWith("/") ? path : "/" + path);
		final StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Keys and values are each URL-encoded and joined by "&". HashMap gives the pairs no
			// fixed order.
			body.append(body.length() == 0 ? "" : "&").append(Utils.toURLEncoded(entry.getKey())).append('=')
					.append(Utils.toURLEncoded(entry.getValue()));
		}
		if (callback.activity != null) {
			MAIN.post(() -> IdCertificationDialog.Helper.show(callback.activity, callback.text));
		}
		EXECUTOR.execute(() -> {
			int code;
			String msg;
			boolean answered;
			try {
				String answer = post(url, body.toString());
				SdkFacade.d(url + " -> " + answer);
				JSONObject json = new JSONObject(answer);
				// getInt throws when "code" is missing or not a number, so such an answer goes to
				// onError like a network failure; a missing "msg" becomes "".
				code = json.getInt("code");
				msg = json.optString("msg");
				answered = true;
			} catch (Exception e) {
				SdkFacade.e(url, e);
				code = -100;
				// String.valueOf turns an exception without a message into the text "null".
				msg = String.valueOf(e.getMessage());
				answered = false;
			}
			final int c = code;
			final String m = msg;
			final boolean ok = answered;
			MAIN.post(() -> {
				if (callback.activity != null) {
					IdCertificationDialog.Helper.dismiss();
				}
				if (ok) {
					callback.onSuccess(c, m);
				} else {
					callback.onError(c, m);
				}
			});
		});
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws for HTTP error statuses, so a 4xx or 5xx answer reaches onError
		// with code -100.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
