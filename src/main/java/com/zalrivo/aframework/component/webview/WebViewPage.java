/*
 * Plain holder for a page's URL and title, plus the WebViewStyle enum taken by WebViewMessage's
 * navigation constructor.
 */
package com.zalrivo.aframework.component.webview;

/**
 * 页面信息：地址和标题（标题来自app.json）
 */
public class WebViewPage {

    private String url;

    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 页面打开样式
     */
    public enum WebViewStyle {
        NORMAL
    }
}
