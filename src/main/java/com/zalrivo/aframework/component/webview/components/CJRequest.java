/*
 * Answers the page's request call: a new thread runs the service request through the YoniClient
 * singleton, and the service's code, message and result are then reported back on the UI thread.
 */
package com.zalrivo.aframework.component.webview.components;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;

import java.util.Map;

/**
 * request：{func, params}，经YoniClient请求服务，返回服务的result
 */
public class CJRequest {

    BaseActivity activity;
    IMessageCallback callback;

    public CJRequest(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void request(final WebViewMessage message) {
        final ServiceParams params = new ServiceParams();
        params.setFunc(message.getData().getString("func"));
        // params is passed on as whatever JSON value the page sent, whether an object, an array or
        // nothing.
        params.setParams(message.getData().get("params"));
        new Thread(() -> {
            // Runs synchronously on this worker thread and returns the finished result.
            final ServiceResult result = YoniClient.getInstance().request(params, Object.class);
            final Object data = result.getResult();
            // Page callbacks go through the UI thread. A result that is not a JSON object, such as
            // a list or a number, is reported with null data.
            activity.runOnUiThread(() -> callback.callbackWithId(message.getResponseId(), result.getCode(),
                    result.getMessage(), data instanceof Map ? (Map<String, Object>) data : null));
        }).start();
    }
}
