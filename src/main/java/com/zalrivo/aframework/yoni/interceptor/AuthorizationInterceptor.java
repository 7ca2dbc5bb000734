/*
 * Stamps each request with the current time and a signature, and never stops a request, because it
 * always returns true.
 */
package com.zalrivo.aframework.yoni.interceptor;

import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;

/**
 * 签名：timestamp为当前毫秒数，sign为func和timestamp拼接的MD5
 */
public class AuthorizationInterceptor implements Interceptor {

    @Override
    public boolean intercept(ServiceParams param, ServiceResult result) {
        param.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Must come after setTimestamp, since the signature covers that timestamp; a null func is
        // hashed as the text 'null'.
        param.setSign(CipherUtils.MD5(param.getFunc() + param.getTimestamp()));
        return true;
    }
}
