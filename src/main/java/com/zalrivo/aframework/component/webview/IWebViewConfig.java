package com.zalrivo.aframework.component.webview;

import com.zalrivo.aframework.component.webview.components.CJGetLocation;
import com.zalrivo.aframework.component.webview.components.CJShare;
import com.zalrivo.aframework.ui.BaseActivity;

import java.util.Map;

/**
 * JSBridge配置
 */
public interface IWebViewConfig {
    /**
     * 获取webview视路径
     */
    String getRootPath();

    /**
     * 注册路由
     *
     * @return
     */
    Map<String, Class<? extends BaseActivity>> getRouters();

    /**
     * 获取配置的分享类型
     *
     * @return
     */
    Class<? extends CJShare.CJAbstractShare> getShareFactory();

    /**
     * 获取地理位置
     *
     * @return
     */
    CJGetLocation.CJLocation getLocation();

    /**
     * 获取扩展参数
     *
     * @return
     */
    Map<String, Object> getExtra();
}
