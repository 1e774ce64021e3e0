/*
 * Wraps a WebView's lifecycle calls: onResume and onPause pair the view's own resume or pause with
 * the process-wide JavaScript timers, and onDestroy tears the view down.
 */
package com.evtetro.xgjy.ui.main.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewLifecycleUtils {

    public static void onResume(WebView webView) {
        webView.onResume();
        webView.resumeTimers();
    }

    public static void onPause(WebView webView) {
        webView.onPause();
        webView.pauseTimers();
    }

    public static void onDestroy(WebView webView) {
        // The view must still have a parent here. It is detached first because destroy() must run
        // on a view that has been removed from the window.
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);
        webView.clearHistory();
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.removeAllViews();
        webView.destroy();
    }
}
