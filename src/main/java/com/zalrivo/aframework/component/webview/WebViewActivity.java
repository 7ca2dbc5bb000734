/*
 * A screen that shows one web page. onCreate reads the "_url" extra into a WebViewPage, and
 * initView then hands the page and the layout's webView to a WebViewControl that loads it. The
 * loading and reload panels and the reload button belong to this activity, but WebViewControl
 * changes their visibility. Activity results are forwarded to WebViewControl, and onDestroy takes
 * the WebView apart.
 */
package com.zalrivo.aframework.component.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrivo.aframework.R;
import com.zalrivo.aframework.ui.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Request codes for the screens this activity starts; WebViewControl.onActivityResult tells
     * the results apart by these values.
     */
    public final static int PAGEBACK = 9999;
    public final static int CAMERA = 9997;
    public final static int ALBUM = 9998;
    public final static int CALL_PHONE = 9996;
    public final static int FILE = 9995;


    CJWebView webView;
    LinearLayout ll_loading;
    LinearLayout ll_reload;
    Button btn_reload;

    WebViewPage webViewPage;
    WebViewControl webViewControl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionSheetStyleiOS7);
        setContentView(R.layout.activity_webview);

        String url = getIntent().getStringExtra("_url");

        // The page must exist before initView, because the WebViewControl constructor reads its
        // url at once to look up the title.
        webViewPage = new WebViewPage();
        webViewPage.setUrl(url);

        initView();
        initEvent();
    }

    private void initView() {
        webView = this.findViewById(R.id.webView);
        ll_loading = this.findViewById(R.id.ll_loading);
        ll_reload = this.findViewById(R.id.ll_reload);
        btn_reload = this.findViewById(R.id.btn_reload);

        this.webViewControl = new WebViewControl(this, webView, webViewPage);
        this.webViewControl.load();
    }

    private void initEvent() {
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewControl.load();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.webViewControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is removed from its parent before destroy() is called, and the field is set
        // to null so a second call skips this block.
        if (webView != null) {
            webView.removeAllViews();
            webView.setTag(null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
