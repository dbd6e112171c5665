/*
 * Shows a web page inside the user-center frame. onCreate hides the right button, inflates the
 * gift layout into ll_content in place of its previous children, configures the ProgressWebView
 * and loads the URL passed in the launching intent's "url" extra. Downloads requested by the page
 * go to UserGiftDownloadListener.
 */
package com.vellevio.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.vellevio.floatingView.view.ProgressWebView;
import com.vellevio.util.ResourceUtil;

public class UserGiftActivity extends UserCenterBaseActivity{
	private String url;
	private ProgressWebView webView;
	private WebSettings webSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRightButton().setVisibility(View.INVISIBLE);
		// Requires the intent to carry extras; without them getExtras returns null and this line
		// throws.
		url=this.getIntent().getExtras().getString("url");
		LinearLayout ll_content=(LinearLayout)findViewById(ResourceUtil.getId(this, "ll_content"));
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(ResourceUtil.getLayoutId(this, "vellevio_user_gift"), null);
		ll_content.removeAllViews();
		ll_content.addView(view);
		// Looked up after addView, because wb_user_info lives in the inflated gift layout.
		webView = (ProgressWebView) findViewById(ResourceUtil.getId(this, "wb_user_info"));
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js调用
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new UserGiftDownloadListener(this));
		webView.loadUrl(url);
	}
}
