/*
 * Holds app-wide statics: onCreate stores this Application as the shared Context, and getAppInfo
 * hands out one AppInfo instance.
 */
package com.zalrivo.aframework;

import android.app.Application;
import android.content.Context;

/**
 * 框架Application：保存全局context和应用信息
 */
public class AFrameworkApplication extends Application {

    /**
     * Null until onCreate runs, so anything that reads it earlier gets null.
     */
    public static Context context;

    protected static AppInfo appInfo = new AppInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }
}
