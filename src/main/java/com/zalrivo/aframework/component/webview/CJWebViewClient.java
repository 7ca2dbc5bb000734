/*
 * Adapts WebViewClient callbacks onto an IWebViewClient: URL overriding, page start, page finish
 * and load errors are passed through, and for start and finish the default super handling runs
 * first.
 */
package com.zalrivo.aframework.component.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把WebViewClient事件转给IWebViewClient
 */
public class CJWebViewClient extends WebViewClient {

    private IWebViewClient client;

    public CJWebViewClient(IWebViewClient client) {
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The IWebViewClient decides alone; returning true stops the WebView from loading the URL
        // itself.
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        client.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The argument order differs here, because IWebViewClient takes the failing URL before the
        // error code and description.
        client.onReceivedError(view, failingUrl, errorCode, description);
    }
}
