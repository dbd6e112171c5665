/*
 * Base activity for user-center screens. It provides a shared title bar with back and close
 * buttons and a content area that subclasses fill through baseSetContentView. Subclasses must call
 * super.onCreate before baseSetContentView or the accessors, because the title views and listeners
 * are set up there. Passing a URL also configures a web view inside the inflated content and loads
 * the page with the current token appended. Once a web view exists, the back key walks its history
 * before finishing the screen.
 */
package com.vellevio.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.floatingView.view.ProgressWebView;
import com.vellevio.util.AppConfig;
import com.vellevio.util.ResourceUtil;

public class UserCenterBaseActivity extends Activity implements View.OnClickListener {
    private ImageButton backButton, closeButton;
    private TextView iv_title;
    private WebSettings webSettings;
    private ProgressWebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "vellevio_common_title"));

        backButton = (ImageButton)findViewById(ResourceUtil.getId(this, "ib_center_back"));
        closeButton = (ImageButton)findViewById(ResourceUtil.getId(this, "ib_center_close"));
        iv_title = (TextView)findViewById(ResourceUtil.getId(this, "iv_center_title"));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    /**
     * Both branches inflate layoutRes into ll_content and replace whatever it held. A non-null url
     * also expects that content to include wb_user_info as a ProgressWebView.
     */
    public void baseSetContentView(int layoutRes, String url) {
        if(url == null) {
            LinearLayout ll_content = (LinearLayout)findViewById(ResourceUtil.getId(this, "ll_content"));

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content_view = layoutInflater.inflate(layoutRes, null);

            ll_content.removeAllViews();
            ll_content.addView(content_view);
        } else {
            LinearLayout ll_content = (LinearLayout)findViewById(ResourceUtil.getId(this, "ll_content"));

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content_view = layoutInflater.inflate(layoutRes, null);

            ll_content.removeAllViews();
            ll_content.addView(content_view);

            this.webView = (ProgressWebView)findViewById(ResourceUtil.getId(this, "wb_user_info"));
            this.webSettings = webView.getSettings();
            //启用WebView对文件的访问
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);

            //不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //不支持放大、缩小
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDomStorageEnabled(true);

            //WebViewClient主要帮助WebView处理各种通知、请求事件等
            webView.setWebViewClient(new WebViewClient());
            //下载器被启用时的回调
            webView.setDownloadListener(new UserGiftDownloadListener(this));
            // For example, a url of /gift becomes /gift?tokenid= followed by AppConfig.token as it
            // stands at this call.
            url += "?tokenid=" + AppConfig.token;
            //WebView加载这个URL地址
            webView.loadUrl(url);
        }
    }
    public ImageButton getLeftButton(){
        return backButton;
    }
    public ImageButton getRightButton() {
        return closeButton;
    }
    public TextView getTitleView() {
        return iv_title;
    }
    @Override
    public void onClick(View v) {
        // Only the back button finishes the screen. Subclasses call super.onClick and then check
        // their own ids.
        if(v.getId() == ResourceUtil.getId(this, "ib_center_back")) {
            this.finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // webView is set only when baseSetContentView got a URL, so screens without one get the
        // default key handling.
        if((webView != null) && keyCode == KeyEvent.KEYCODE_BACK) {
            //canGoBack判断是否可以后退
            if(webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                result = true;
            } else {
                // With no history left, the activity finishes and returns false, so the key event
                // is reported as not handled.
                this.finish();
                result = false;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
