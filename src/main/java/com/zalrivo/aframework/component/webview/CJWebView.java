/*
 * A WebView that sets itself up as it is built: every constructor ends in initWebView, which
 * appends a fixed app tag to the browser's existing user-agent string, enables JavaScript and
 * turns zoom support off.
 */
package com.zalrivo.aframework.component.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 功能描述： 继承WebView
 */
public class CJWebView extends WebView {
    public CJWebView(Context context) {
        super(context);
        initWebView();
    }

    public CJWebView(Context context, AttributeSet attrs) {
        // The constructors that take layout attributes pass the application context to the
        // WebView, while the one-argument constructor keeps the context it was given.
        super(context.getApplicationContext(), attrs);
        initWebView();
    }

    public CJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        initWebView();
    }

    @TargetApi(21)
    public CJWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context.getApplicationContext(), attrs, defStyleAttr, defStyleRes);
        initWebView();
    }

    private void initWebView() {    //配置WebView
        this.getSettings().setUserAgentString(getSettings().getUserAgentString() + "; zalrivo/android/1.0");     //携带版本号
        this.getSettings().setJavaScriptEnabled(true);      //支持JavaScript
        this.getSettings().setSupportZoom(false);           //不支持缩放
    }
}
