/*
 * Method annotation kept at runtime that carries a service function code, readable by reflection
 * on the annotated method.
 */
package com.zalrivo.aframework.yoni.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记服务接口方法，func为功能号
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionRequest {
    String func();
}
