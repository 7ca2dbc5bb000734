/*
 * Listener for WebView page events; CJWebViewClient and CJWebChromeClient relay their callbacks
 * here, so one object handles titles, navigation, page progress and errors.
 */
package com.zalrivo.aframework.component.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebView事件（由CJWebViewClient和CJWebChromeClient转发）
 */
public interface IWebViewClient {

    void onReceivedTitle(WebView view, String title);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, String url, int errorCode, String description);
}
