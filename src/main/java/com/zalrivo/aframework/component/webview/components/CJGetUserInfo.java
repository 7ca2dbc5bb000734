/*
 * Answers getUserInfo with the user id held by the YoniClient singleton, always with code 0.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.aframework.yoni.YoniClient;

import java.util.HashMap;
import java.util.Map;

/**
 * getUserInfo：返回{userId}
 */
public class CJGetUserInfo {

    BaseActivity activity;
    IMessageCallback callback;

    public CJGetUserInfo(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void getUserInfo(WebViewMessage message) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The id is read fresh on each call, so it reflects whatever the singleton holds at that
        // moment.
        data.put("userId", YoniClient.getInstance().getUserId());
        callback.callbackWithId(message.getResponseId(), 0, "ok", data);
    }
}
