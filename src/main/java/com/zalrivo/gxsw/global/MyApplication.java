/*
 * Configures the process once at start: the app id, the service client, the base URL HttpManager
 * reads, the cached user id, the web view config and crash reporting, and it turns logging off.
 * This must finish before the first HttpManager.init(), which reads GlobalData.mainServiceUrl only
 * once.
 */
package com.zalrivo.gxsw.global;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.alivc.player.VcPlayerLog;
import com.zalrivo.aframework.AFrameworkApplication;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.gxsw.util.SharedpfUtils;
import com.zalrivo.gxsw.webview.MyWebViewConfig;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends AFrameworkApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        appInfo.setAppId("YONI_APP_ID");

        YoniClient.getInstance().setSn(appInfo.getDeviceId());
        YoniClient.getInstance().setDebug(false);

        GlobalData.mainServiceUrl = "http://service.demo.example/service";
        // Keeps the first 28 characters, the scheme and host with a trailing slash. Retrofit needs
        // a base URL ending in a slash, and MainDao's relative "service" path is appended back to
        // it.
        GlobalData.mainServiceUrl = GlobalData.mainServiceUrl.substring(0, 28);

        /** 设置业务请求路径 */
        YoniClient.getInstance().setBaseUrl("http://service.demo.example/service");
        /** 设置资源请求路径 */
        YoniClient.getInstance().setResourceUrl("http://server.demo.example/server/upload");

        // 默认读取缓存用户id
        GlobalData.userId = SharedpfUtils.getInstance(context).getUserId();
        // A stored id of 0 means no logged-in user and is passed as null.
        YoniClient.getInstance().setUserId(GlobalData.userId == 0 ? null : String.valueOf(GlobalData.userId));

        WebViewControl.setConfig(new MyWebViewConfig());

        VcPlayerLog.disableLog();

        // isLoggable returns false, so Logger output, including HttpManager's request JSON, is
        // suppressed.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        // 崩溃日志
        CrashReport.initCrashReport(context, "BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 方法数超过65535后设置分包
        MultiDex.install(this);
    }
}
