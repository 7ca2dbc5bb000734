package com.zalrivo.aframework.component.webview.resolver.scheme;

import android.app.Activity;

/**
 * 处理WebView不打开的地址
 */
public interface ISchemeResolver {

    /**
     * 是否由本解析器处理
     */
    boolean isAvailable(Activity activity, String url);

    /**
     * 处理地址
     */
    void invoke(Activity activity, String url);
}
