/*
 * Bundles the two values an update check sends: an app identifier and the installed version code,
 * both held as plain strings.
 */
package com.zalrivo.gxsw.model;

/**
 * 检查更新参数
 */
public class CheckUpdateParams {

    private String appId;

    private String appVerCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }
}
