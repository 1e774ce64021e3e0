/*
 * Shows a web page in a screen of its own. start puts the url into the intent, initData reads it
 * back, initView sets up the WebView with JavaScript and DOM storage, and initLoad loads the url.
 * initLoad therefore needs both initData and initView to have run before it. Back steps through
 * the page history before leaving, and the WebView is handed to WebViewLifecycleUtils on resume,
 * pause and destroy.
 */
package com.evtetro.xgjy.ui.main.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.util.UIUtils;

/**
 * 网页: shows the page at the url passed to start; the toolbar title follows the page title.
 */
public class WebActivity extends BaseActivity {

    public static final String KEY_URL = "KEY_URL";

    private WebView mWebView;
    private String mUrl;

    /**
     * Goes through UIUtils.startLFTActivity, which adds NEW_TASK when the context is not an
     * Activity, so this can be called from any context.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        UIUtils.startLFTActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initData() {
        // Null when the intent carries no KEY_URL extra; initLoad then loads nothing.
        mUrl = getIntent().getStringExtra(KEY_URL);
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title is not passed on, so the title set earlier stays.
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void initLoad() {
        // With a null or empty url the WebView loads nothing.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // With no page history left, back falls through to the activity's own handling.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewLifecycleUtils.onResume(mWebView);
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WebViewLifecycleUtils.onDestroy(mWebView);
        super.onDestroy();
    }
}
