/*
 * One listener for both WebView adapters: the chrome adapter calls the progress and title methods,
 * and the client adapter calls the page start, finish and error methods.
 */
package com.velreren.xiangyin.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebViewCallback {
    void onProgressChanged(WebView webView, int i);

    void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);

    void onReceivedTitle(WebView webView, String str);

    void onPageStarted(WebView webView, String str, Bitmap bitmap);

    void onPageFinished(WebView webView, String str);
}
