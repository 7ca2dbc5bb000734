/*
 * One eagerly created instance holds the ordered list of scheme resolvers for URLs that the
 * WebView should not load itself; the list starts with only OutsideSchemeResolver.
 */
package com.zalrivo.aframework.component.webview.resolver;

import com.zalrivo.aframework.component.webview.resolver.scheme.ISchemeResolver;
import com.zalrivo.aframework.component.webview.resolver.scheme.OutsideSchemeResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面地址的解析器
 */
public class ResolverFactory {

    private static ResolverFactory instance = new ResolverFactory();

    private List<ISchemeResolver> schemeResolverList = new ArrayList<ISchemeResolver>();

    private ResolverFactory() {
        schemeResolverList.add(new OutsideSchemeResolver());
    }

    public static ResolverFactory resolver() {
        return instance;
    }

    public List<ISchemeResolver> getSchemeResolverList() {
        // Returns the live list, so callers can add resolvers to it.
        return schemeResolverList;
    }
}
