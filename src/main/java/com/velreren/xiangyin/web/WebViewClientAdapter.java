/*
 * Forwards WebViewClient page-start, page-finish and load-error events to a WebViewCallback, and
 * skips each one when that callback is null.
 */
package com.velreren.xiangyin.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientAdapter extends WebViewClient {

    private WebViewCallback listener;

    public WebViewClientAdapter(WebViewCallback listener) {
        this.listener = listener;
    }


    /**
     * Returning false lets the WebView load each link itself, in place, instead of the app taking
     * over the navigation.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap favicon) {
        if (listener != null) {
            listener.onPageStarted(webView, str, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (listener != null) {
            listener.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }
}
