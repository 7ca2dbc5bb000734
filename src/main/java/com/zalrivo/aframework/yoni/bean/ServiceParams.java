/*
 * Request envelope for a service call. fastjson serializes it through its getters, so each
 * property becomes a JSON field, and fields left null are omitted under fastjson's default
 * settings.
 */
package com.zalrivo.aframework.yoni.bean;

/**
 * 服务请求参数，由fastjson通过getter写成json
 */
public class ServiceParams {
    private String func;

    private String user;

    private String sn;

    private String seq;

    private String appId;

    /**
     * Any JSON-compatible value; CJRequest passes the page's params through unchanged.
     */
    private Object params;

    private String ver;

    /**
     * Set by AuthorizationInterceptor to the current time in milliseconds, as text.
     */
    private String timestamp;

    /**
     * Set by AuthorizationInterceptor to the MD5 of func followed by timestamp; e.g. the func 'A1'
     * and the timestamp '1000' are signed as MD5('A11000').
     */
    private String sign;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
