/*
 * Login request: app info from the shared framework type, a user name and one credential.
 */
package com.zalrivo.gxsw.model;

import com.zalrivo.aframework.AppInfo;

/**
 * 登录参数：验证码登录带authCode，密码登录带password
 */
public class LoginParams {

    /**
     * Holds the AppInfo reference exactly as passed; nothing in this class fills it in.
     */
    private AppInfo appInfo;

    /**
     * Null until set; the class has only its default constructor, so every field starts empty.
     */
    private String userName;

    private String authCode;

    private String password;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
