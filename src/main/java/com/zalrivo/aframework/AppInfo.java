/*
 * Carries an app id that callers set, and reads the device's ANDROID_ID on each call through the
 * global Context from AFrameworkApplication.
 */
package com.zalrivo.aframework;

import android.provider.Settings;

/**
 * 应用信息（随登录参数发送）：appId和设备ANDROID_ID
 */
public class AppInfo {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(AFrameworkApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
