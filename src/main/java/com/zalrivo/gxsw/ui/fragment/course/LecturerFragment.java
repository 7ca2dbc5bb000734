/*
 * Shows lecturer content, passed as the "content" argument, as HTML in a WebView. The view is
 * inflated once per fragment instance and reused when the fragment's view is recreated.
 */
package com.zalrivo.gxsw.ui.fragment.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrivo.aframework.ui.BaseFragment;
import com.zalrivo.gxsw.R;

public class LecturerFragment extends BaseFragment {

    private View mView;
    private String content;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(
                    R.layout.fragment_lecturer, container, false);
            WebView webView = mView.findViewById(R.id.webView_lecturer);
            if (this.getArguments() != null) {
                this.content = this.getArguments().getString("content");
            }

            // Empty or missing content skips the load, so the WebView stays blank.
            if (!TextUtils.isEmpty(this.content)) {
                // The HTML string is loaded directly with a null base URL instead of being fetched
                // from an address.
                webView.loadDataWithBaseURL(null, this.content, "text/html", "utf-8", null);
            }
        } else {
            // Before the cached view is returned, it is removed from its previous container,
            // because a view can have only one parent.
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }
        }
        return mView;
    }
}
