/*
 * Hosts web pages under a thin horizontal progress bar that tracks page loading. The constructor
 * builds the bar, gives it a drawable found by resource name, adds it as a child view and installs
 * the inner chrome client. That client shows, updates and hides the bar as load progress arrives.
 * onScrollChanged moves the bar with each scroll so it stays at the visible top-left.
 */
package com.vellevio.floatingView.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.vellevio.util.ResourceUtil;

public class ProgressWebView extends WebView {

	private static final String TAG = ProgressWebView.class.getSimpleName();
	private Context context;
	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width, 20 pixels high, placed at (0,0); onScrollChanged later overwrites x and y.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, 20, 0, 0));
		Drawable drawable = getResources().getDrawable(
				ResourceUtil.getDrawableId(context, "vellevio_wevbview_progressbar"));
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient());

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast relies on the AbsoluteLayout params the constructor gave the bar.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// Child views scroll with the page, so copying the scroll offset keeps the bar in view;
		// scrolling down to t=300 places it at y=300.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public final class ProgressChromeClient extends WebChromeClient {

		@Override
		public final void onProgressChanged(WebView view, int progress) {
			// At 100 the bar is hidden; any lower value shows it again, so a new page load brings
			// it back.
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(progress);
				super.onProgressChanged(view, progress);
			}
		}

		@Override
		public final boolean onConsoleMessage(ConsoleMessage cmsg) {
			// Console output goes to the debug log; returning true marks the message as handled.
			Log.d(TAG, "webview" + " console " + cmsg.lineNumber() + " of "
					+ cmsg.sourceId() + " : " + cmsg.message());
			return true;
		};

		@Override
		public final boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts are dismissed at once: the result is cancelled and true tells the WebView the
			// client handled it, so no dialog appears.
			result.cancel();
			return true;
		}

	}

}
