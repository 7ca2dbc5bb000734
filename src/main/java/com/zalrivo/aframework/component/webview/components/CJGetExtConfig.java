/*
 * Answers getExtConfig by passing the extra map from WebViewControl.getConfig straight back to the
 * page with code 0.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

/**
 * getExtConfig：返回配置的扩展参数
 */
public class CJGetExtConfig {

    BaseActivity activity;
    IMessageCallback callback;

    public CJGetExtConfig(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void getExtra(WebViewMessage message) {
        // This always reports success; whatever getExtra returns, null included, is sent as the
        // data.
        callback.callbackWithId(message.getResponseId(), 0, "ok", WebViewControl.getConfig().getExtra());
    }
}
