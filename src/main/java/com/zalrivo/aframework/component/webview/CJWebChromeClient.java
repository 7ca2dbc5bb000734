/*
 * Passes each page title the WebView receives on to an IWebViewClient, after the default
 * WebChromeClient handling has run.
 */
package com.zalrivo.aframework.component.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面标题转给IWebViewClient
 */
public class CJWebChromeClient extends WebChromeClient {

    /**
     * onReceivedTitle calls it without a null check.
     */
    private IWebViewClient client;

    public CJWebChromeClient(IWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        client.onReceivedTitle(view, title);
    }
}
