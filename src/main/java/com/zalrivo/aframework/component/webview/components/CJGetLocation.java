/*
 * Answers getLocation with a location supplied by the configuration rather than by querying a
 * location service. CJLocation is the bean that fastjson turns into {latitude, longitude}.
 */
package com.zalrivo.aframework.component.webview.components;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

/**
 * getLocation：返回配置提供的{latitude, longitude}
 */
public class CJGetLocation {

    BaseActivity activity;
    IMessageCallback callback;

    public CJGetLocation(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void position(WebViewMessage message) {
        CJLocation location = WebViewControl.getConfig().getLocation();
        // A missing configured location is reported as code -1 with no data.
        if (location == null) {
            callback.callbackWithId(message.getResponseId(), -1, "无法获取位置", null);
            return;
        }
        // fastjson serializes through the getters, so the page receives e.g. {latitude: 1.5,
        // longitude: 2.5}.
        callback.callbackWithId(message.getResponseId(), 0, "ok", (JSONObject) JSON.toJSON(location));
    }

    /**
     * 地理位置
     */
    public static class CJLocation {

        /**
         * Both coordinates default to 0.0 if they are never set.
         */
        private double latitude;

        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
