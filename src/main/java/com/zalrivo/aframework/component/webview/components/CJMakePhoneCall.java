/*
 * Answers makePhoneCall by opening the dialer with the given number filled in; the user still has
 * to place the call.
 */
package com.zalrivo.aframework.component.webview.components;

import android.content.Intent;
import android.net.Uri;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

/**
 * makePhoneCall：{phoneNumber}，打开拨号界面
 */
public class CJMakePhoneCall {

    BaseActivity activity;
    IMessageCallback callback;

    public CJMakePhoneCall(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void call(WebViewMessage message) {
        // ACTION_DIAL needs no call permission; a missing phoneNumber makes the Uri 'tel:null'.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message.getData().getString("phoneNumber")));
        activity.startActivity(intent);
        // Success is reported as soon as the dialer starts, not when a call happens.
        callback.callbackWithId(message.getResponseId(), 0, "ok", null);
    }
}
