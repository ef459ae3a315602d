/*
 * Exposes this object to page JavaScript under BRIDGE_NAME. registerHandle must run before the
 * page loads to take effect, close forwards to the listener on the UI thread, and destroy unhooks
 * the listener, removes the bridge and destroys the WebView.
 */
package com.netease.ccrlsdk.web.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cclive.BaseAction;
import cclive.StringUtil;

/**
 * The SDK pages' JavaScript bridge: window.ccrlsdk.close() asks the screen to close.
 */
public class WebHelper {

    public static final String BRIDGE_NAME = "ccrlsdk";

    private final Activity activity;
    private final WebView webView;
    private BaseAction listener;

    public WebHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void registerHandle() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface, here close, are callable from the page.
        webView.addJavascriptInterface(this, BRIDGE_NAME);
    }

    /** Called by the page. */
    @JavascriptInterface
    public void close() {
        // Bridge calls arrive on a WebView background thread, so the listener is reached on the UI
        // thread; a listener cleared by destroy in between is skipped.
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setWebHelperListener(BaseAction listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        webView.removeJavascriptInterface(BRIDGE_NAME);
        webView.destroy();
    }

    public static void webViewLoadUrl(WebView webView, String url) {
        // A null WebView or an empty URL is ignored rather than loaded.
        if (webView != null && StringUtil.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
