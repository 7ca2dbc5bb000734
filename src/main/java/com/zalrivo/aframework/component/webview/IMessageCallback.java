package com.zalrivo.aframework.component.webview;

import java.util.Map;

/**
 * 把处理结果回给页面
 */
public interface IMessageCallback {

    /**
     * @param responseId 消息的responseId
     * @param code       0为成功
     * @param msg        说明
     * @param data       返回数据
     */
    void callbackWithId(String responseId, int code, String msg, Map<String, Object> data);
}
