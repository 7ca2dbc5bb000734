/*
 * Claims every URL whose scheme is not http, https, file or about, and hands it to the system with
 * ACTION_VIEW.
 */
package com.zalrivo.aframework.component.webview.resolver.scheme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 非网页地址（tel:、mailto:、应用自己的scheme）交给对应的应用打开
 */
public class OutsideSchemeResolver implements ISchemeResolver {

    @Override
    public boolean isAvailable(Activity activity, String url) {
        String scheme = Uri.parse(url).getScheme();
        // The scheme comparison is case-sensitive, and a URL with no scheme, such as a relative
        // path, is never claimed.
        return scheme != null && !scheme.equals("http") && !scheme.equals("https")
                && !scheme.equals("file") && !scheme.equals("about");
    }

    @Override
    public void invoke(Activity activity, String url) {
        try {
            // A missing handler is only logged; the caller gets no sign that nothing opened.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            // 没有可打开的应用
            Log.e(OutsideSchemeResolver.class.getSimpleName(), ex.getMessage(), ex);
        }
    }
}
