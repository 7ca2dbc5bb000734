/*
 * Answers showShareMenu. On each call it creates the share class named by the configuration, using
 * its (Context) constructor, and hands it the message. CJAbstractShare is the base that such
 * classes extend, and they answer the page themselves.
 */
package com.zalrivo.aframework.component.webview.components;

import android.content.Context;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.ui.BaseActivity;

/**
 * showShareMenu：{title, description, url}，交给配置的分享实现
 */
public class CJShare {

    BaseActivity activity;
    IMessageCallback callback;

    public CJShare(BaseActivity activity, IMessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showShareMenu(WebViewMessage message) {
        try {
            // Because reflection is used, a class without a public (Context) constructor fails
            // only at call time; any exception, including one thrown by share, becomes code -1
            // with the exception's message.
            CJAbstractShare share = WebViewControl.getConfig().getShareFactory()
                    .getConstructor(Context.class).newInstance(activity);
            share.share(message, callback);
        } catch (Exception ex) {
            callback.callbackWithId(message.getResponseId(), -1, ex.getMessage(), null);
        }
    }

    /**
     * 分享实现，由IWebViewConfig.getShareFactory()指定，须有(Context)构造方法
     */
    public static abstract class CJAbstractShare {

        /**
         * The activity passed in by showShareMenu.
         */
        protected Context context;

        public CJAbstractShare(Context context) {
            this.context = context;
        }

        /**
         * 分享message的{title, description, url}，结果按message的responseId回给页面
         */
        public abstract void share(WebViewMessage message, IMessageCallback callback);
    }
}
