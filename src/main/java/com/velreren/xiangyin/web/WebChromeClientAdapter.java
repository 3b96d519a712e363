/*
 * Forwards WebChromeClient load-progress and page-title events to a WebViewCallback, and drops
 * them when that callback is null.
 */
package com.velreren.xiangyin.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeClientAdapter extends WebChromeClient {

    private WebViewCallback listener;

    public WebChromeClientAdapter(WebViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (listener != null) {
            listener.onProgressChanged(webView, i);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        if (listener != null) {
            listener.onReceivedTitle(webView, str);
        }
    }
}
