/*
 * Supplies the web view framework with this app's settings: the root path pages load under, a
 * table that sends certain page paths to native activities, the WeChat share class, the device
 * location and extra app fields for page script. Only the router table is built once, in the
 * constructor; the location and extra map are made fresh on each call.
 */
package com.zalrivo.gxsw.webview;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalrivo.aframework.AFrameworkApplication;
import com.zalrivo.aframework.component.webview.IWebViewConfig;
import com.zalrivo.aframework.component.webview.components.CJGetLocation;
import com.zalrivo.aframework.component.webview.components.CJShare;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.gxsw.BuildConfig;
import com.zalrivo.gxsw.ui.activity.CourseDetailActivity;
import com.zalrivo.gxsw.ui.activity.MaterialDetailActivity;
import com.zalrivo.gxsw.ui.activity.OneYuanPayment;
import com.zalrivo.gxsw.wxapi.PayActivity;
import com.zalrivo.gxsw.wxapi.WXShare;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页配置：根路径、原生路由、分享、位置和扩展参数
 */
public class MyWebViewConfig implements IWebViewConfig {

    private Map<String, Class<? extends BaseActivity>> routers = new HashMap<>();

    public MyWebViewConfig() {
        // Keys are paths relative to the root; the test shows courseDetails.html?id=7 opening
        // CourseDetailActivity with the query passed as parameters.
        routers.put("/pages/courseDetails/courseDetails.html", CourseDetailActivity.class);
        routers.put("/pages/materialLlibrary/materialDetails/materialDetails.html", MaterialDetailActivity.class);
        routers.put("/pages/onedollarwon/payment.html", OneYuanPayment.class);
        routers.put("/pages/payment/payment.html", PayActivity.class);
    }

    @Override
    public String getRootPath() {
        return BuildConfig.ROOT_PATH;
    }

    @Override
    public Map<String, Class<? extends BaseActivity>> getRouters() {
        // The live map is returned, so a caller that changes it changes the routing.
        return routers;
    }

    @Override
    public Class<? extends CJShare.CJAbstractShare> getShareFactory() {
        return WXShare.class;
    }

    /**
     * 设备最后一次已知的位置，没有或无权限时为null
     */
    @Override
    public CJGetLocation.CJLocation getLocation() {
        LocationManager manager = (LocationManager) AFrameworkApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, and the first one holding any
            // cached fix wins, whatever its age or accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    CJGetLocation.CJLocation result = new CJGetLocation.CJLocation();
                    result.setLatitude(location.getLatitude());
                    result.setLongitude(location.getLongitude());
                    return result;
                }
            }
        } catch (SecurityException e) {
            // 未授予定位权限
        }
        // A null here reaches the page as an error answer, as the test's getLocation call with no
        // provider shows with code -1.
        return null;
    }

    @Override
    public Map<String, Object> getExtra() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("appId", BuildConfig.APP_ID);
        extra.put("versionName", BuildConfig.VERSION_NAME);
        extra.put("versionCode", BuildConfig.VERSION_CODE);
        return extra;
    }
}
