/*
 * Holds one bridge call from the page: its method name, the responseId used to answer it, and a
 * JSON data object, either parsed from a bridge URL or built natively for navigateTo.
 */
package com.zalrivo.aframework.component.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;

/**
 * JSBridge消息：jsbridge://<method>?responseId=<id>&data=<URL编码的JSON>
 */
public class WebViewMessage {

    private String method;

    private String responseId;

    private JSONObject data = new JSONObject();

    /**
     * 解析页面发来的消息
     *
     * @param url jsbridge://...
     */
    public WebViewMessage(String url) {
        // Precondition: url starts with WebViewControl.SCHEME, and exactly that many characters
        // are cut off here.
        String body = url.substring(WebViewControl.SCHEME.length());
        int index = body.indexOf('?');
        // Only the first path segment names the method; e.g. a body of 'request/x?data=..' gives
        // the method 'request'.
        method = (index < 0 ? body : body.substring(0, index)).split("/")[0];
        if (index < 0)
            return;
        // Unknown keys are ignored, and a later duplicate of responseId or data overrides an
        // earlier one; data stays an empty object when it is absent or empty.
        for (String pair : body.substring(index + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            // A pair with no '=' gets an empty value, which never replaces data.
            String value = kv.length > 1 ? URLDecoder.decode(kv[1]) : "";
            if ("responseId".equals(kv[0]))
                responseId = value;
            else if ("data".equals(kv[0]) && value.length() > 0)
                data = JSON.parseObject(value);
        }
    }

    /**
     * 原生发起的页面跳转，data为{url}
     *
     * @param url   页面路径
     * @param style 打开样式（只有NORMAL，照常打开）
     */
    public WebViewMessage(String url, WebViewPage.WebViewStyle style) {
        // Builds the same {url} shape that a page's navigateTo carries; responseId stays null.
        this.method = "navigateTo";
        this.data.put("url", url);
    }

    public String getMethod() {
        return method;
    }

    public String getResponseId() {
        return responseId;
    }

    public JSONObject getData() {
        return data;
    }
}
