/*
 * Static helpers for the SDK: Base64 and URL encoding of strings, random digit strings, reading
 * one key from a private preferences file, starting an activity with extras and flags, and
 * checking whether a package is installed. No state is kept between calls.
 */
package com.vellevio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class Utils {

	public static String getBase64(String str) {
		// NO_WRAP keeps the output on one line. The text is encoded from its UTF-8 bytes, so "abc"
		// gives "YWJj".
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String toURLEncoded(String str) {
		if (str == null || str.equals("")) {
			return "";
		}
		try {
			// Null and empty input both give "". Otherwise form encoding applies, so "a b&c"
			// becomes "a+b%26c".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** n random decimal digits. */
	public static String getRandomInt(int n) {
		Random random = new Random();
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each digit is drawn from 0 to 9 on its own, so leading zeros are kept: n=3 may give
			// "047". An n of 0 or less gives "".
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	public static String getSharedPreferences(Context context, String file, String key) {
		// A missing key reads as "", the same as a stored empty value.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean judgeStrNull(String str) {
		return str == null || str.equals("");
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle, 0);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle, int flags) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// With flags 0, which the three-argument overload passes, addFlags leaves the intent's
		// flags as they were.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// and that becomes false.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
