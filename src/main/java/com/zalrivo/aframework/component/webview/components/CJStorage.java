/*
 * Gives pages key-value storage in one private SharedPreferences file shared by all pages. Every
 * value is kept as JSON text, so objects, numbers and strings come back with their type. Writes
 * use apply, so the reply can be sent before the disk write completes.
 */
package com.zalrivo.aframework.component.webview.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面存储：一个SharedPreferences文件，值按JSON文本保存
 */
public class CJStorage {

    final static String FILE_NAME = "cj_storage";

    SharedPreferences sp;
    IMessageCallback callback;

    public CJStorage(BaseActivity activity, IMessageCallback callback) {
        this.sp = activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        this.callback = callback;
    }

    /**
     * {key, value}
     */
    public void setStorage(WebViewMessage message) {
        // E.g. the value {a: 1} is stored as the text {"a":1}, and the string x is stored as "x",
        // with its quotes.
        sp.edit().putString(message.getData().getString("key"), JSON.toJSONString(message.getData().get("value"))).apply();
        callback.callbackWithId(message.getResponseId(), 0, "ok", null);
    }

    /**
     * {key}，返回{key, value}
     */
    public void getStorage(WebViewMessage message) {
        String key = message.getData().getString("key");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("key", key);
        // A missing key falls back to the text 'null', which parses to null, so the page gets
        // {key, value: null}.
        data.put("value", JSON.parse(sp.getString(key, "null")));
        callback.callbackWithId(message.getResponseId(), 0, "ok", data);
    }

    /**
     * {key}
     */
    public void removeStorage(WebViewMessage message) {
        sp.edit().remove(message.getData().getString("key")).apply();
        callback.callbackWithId(message.getResponseId(), 0, "ok", null);
    }

    public void clearStorage(WebViewMessage message) {
        // Removes every key in the file, including keys that other pages wrote.
        sp.edit().clear().apply();
        callback.callbackWithId(message.getResponseId(), 0, "ok", null);
    }
}
