/*
 * Hook that can rewrite a request's params or fill in its result before the request continues.
 */
package com.zalrivo.aframework.yoni.interceptor;

import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;

/**
 * 请求拦截器：返回false时结束请求，以result作为结果
 */
public interface Interceptor {
    boolean intercept(ServiceParams param, ServiceResult result);
}
