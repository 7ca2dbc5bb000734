/*
 * Handles page navigation. go turns a URL into either a registered native screen or another
 * WebViewActivity, and starts it for a result with WebViewActivity.PAGEBACK. goBack finishes the
 * current activity and leaves a result for the one below it. The route lookup uses the path that
 * remains after the configured root path and the query are stripped.
 */
package com.zalrivo.aframework.component.webview.components;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.IWebViewConfig;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

import java.util.HashMap;

/**
 * 页面跳转：navigateTo {url}，navigateBack {data}
 */
public class CJNavigate {

    BaseActivity activity;
    IMessageCallback callback;

    public CJNavigate(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 去掉根路径和query后，注册了路由的打开原生页面（extra "_params"为query的原值），
     * 其余打开WebViewActivity（extra "_url"为根路径+路径，http(s)地址保持不变）
     */
    public void go(WebViewMessage message) {
        IWebViewConfig config = WebViewControl.getConfig();
        String url = message.getData().getString("url");
        if (url.startsWith(config.getRootPath()))
            url = url.substring(config.getRootPath().length());
        int index = url.indexOf('?');
        String path = index < 0 ? url : url.substring(0, index);
        // Routes match on the exact path string; query parameters never affect the choice.
        Class<? extends BaseActivity> target = config.getRouters().get(path);
        Intent intent;
        if (target != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (index >= 0) {
                // Values keep their URL encoding. Pairs with an empty key are dropped, a key with
                // no '=' maps to '', and a duplicate key keeps its last value; e.g. 'x=1&y&=3'
                // gives {x:1, y:''}.
                for (String pair : url.substring(index + 1).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].length() > 0)
                        params.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            intent = new Intent(activity, target);
            // BaseActivity.onCreate reads this HashMap back as _params.
            intent.putExtra("_params", params);
        } else {
            intent = new Intent(activity, WebViewActivity.class);
            // Absolute http(s) URLs open unchanged, even outside the root; anything else gets the
            // root path put back in front, query included.
            intent.putExtra("_url", url.startsWith("http://") || url.startsWith("https://") ? url : config.getRootPath() + url);
        }
        // The RESULT_OK intent that goBack sets arrives under this request code.
        activity.startActivityForResult(intent, WebViewActivity.PAGEBACK);
    }

    /**
     * 关闭当前页面，data以JSON文本放入extra "_data"交给上一页
     */
    public void goBack(WebViewMessage message) {
        Intent intent = new Intent();
        // Only the data field is returned, as JSON text; e.g. {data: {ok: 1}} gives {"ok":1}, and
        // a missing data gives 'null'.
        intent.putExtra("_data", JSON.toJSONString(message.getData().get("data")));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
