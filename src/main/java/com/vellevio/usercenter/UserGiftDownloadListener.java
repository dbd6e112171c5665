/*
 * Answers any download started in a WebView by opening its URL with ACTION_VIEW from the given
 * activity. The user agent, disposition, MIME type and length are ignored.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a download of the web pages to the system's viewer. */
final class UserGiftDownloadListener implements DownloadListener {
	private Activity activity;

	UserGiftDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
