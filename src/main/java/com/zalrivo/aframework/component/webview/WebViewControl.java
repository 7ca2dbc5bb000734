package com.zalrivo.aframework.component.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.component.webview.components.CJChooseImage;
import com.zalrivo.aframework.component.webview.components.CJGetExtConfig;
import com.zalrivo.aframework.component.webview.components.CJGetLocation;
import com.zalrivo.aframework.component.webview.components.CJGetUserInfo;
import com.zalrivo.aframework.component.webview.components.CJMakePhoneCall;
import com.zalrivo.aframework.component.webview.components.CJNavigate;
import com.zalrivo.aframework.component.webview.components.CJRequest;
import com.zalrivo.aframework.component.webview.components.CJShare;
import com.zalrivo.aframework.component.webview.components.CJStorage;
import com.zalrivo.aframework.component.webview.components.CJUpload;
import com.zalrivo.aframework.component.webview.resolver.ResolverFactory;
import com.zalrivo.aframework.component.webview.resolver.scheme.ISchemeResolver;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.aframework.util.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WEBVIEW引擎,处理所有事件
 */
public class WebViewControl implements IActivityResult, IWebViewClient, IMessageCallback {

    /**
     * Both fields are static, so every WebViewControl shares the config and the page table that
     * setConfig fills.
     */
    static IWebViewConfig webViewConfig;
    static Map<String, WebViewPage> pageMap;

    final static String BLANK = "about:blank";
    final static String SCHEME = "jsbridge://";


    CJUpload uploadApi;
    CJChooseImage chooseImageApi;
    CJRequest requestApi;
    CJStorage storageApi;
    CJNavigate navigateApi;
    CJGetUserInfo getUserInfoApi;
    CJShare shareApi;
    CJMakePhoneCall makePhoneCallApi;
    CJGetLocation getLocationApi;
    CJGetExtConfig getExtConfigApi;

    WebViewPage webViewPage;
    WebViewActivity activity;
    WebView webView;


    public static IWebViewConfig getConfig() {
        return webViewConfig;
    }

    /**
     * 初始化页面数据
     *
     * @param webViewConfig
     */
    public static void setConfig(IWebViewConfig webViewConfig) {
        // The config must be stored before initPages, because initPages reads the root path
        // through getConfig().
        WebViewControl.webViewConfig = webViewConfig;
        initPages();
    }


    public WebViewControl(WebViewActivity activity, WebView webView, WebViewPage webViewPage) {
        this.activity = activity;
        this.webView = webView;
        this.webViewPage = webViewPage;

        // This order matters: the title lookup needs pageMap from setConfig, and the handlers are
        // created after the clients are set, all before WebViewActivity calls load().
        initWebViewPage();
        initWebView();
        initComponents();
    }

    private static void initPages() {
        // A new synchronized map replaces the old one on each call, because the network callback
        // writes to it from another thread while instances read it.
        pageMap = Collections.synchronizedMap(new HashMap<String, WebViewPage>());
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        final Request request = new Request.Builder()
                .url(getConfig().getRootPath() + "/app.json")
                .get()
                .build();

        final Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(WebViewControl.class.getSimpleName(), e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        // Each entry under "pages" gives one page, keyed by its "path" value.
                        // Titles can only be found once this response has arrived; pages built
                        // earlier get no title from app.json.
                        for (Map.Entry<String, Object> item : jsonObject.getJSONObject("pages").entrySet()) {
                            JSONObject data = (JSONObject) item.getValue();
                            WebViewPage page = new WebViewPage();
                            page.setUrl(data.getString("path"));
                            page.setTitle(data.getString("title"));
                            pageMap.put(page.getUrl(), page);
                        }
                    } catch (Exception ex) {
                        Log.e(WebViewControl.class.getSimpleName(), ex.getMessage(), ex);
                    }
                } else {
                    Log.e(WebViewControl.class.getSimpleName(), "错误代码:" + response.code() + ";\r\n返回信息:" + response.body().string());
                }
            }
        });
    }

    private void initWebViewPage() {
        // 按路径（去掉query）查app.json的标题
        String path = webViewPage.getUrl().replace(WebViewControl.getConfig().getRootPath(), "").split("\\?")[0];
        if (pageMap.containsKey(path)) {
            WebViewPage page = pageMap.get(path);
            webViewPage.setTitle(page.getTitle());
            activity.setTitle(page.getTitle());
        }
    }

    /**
     * 初始化initWebView
     */
    private void initWebView() {
        CJWebViewClient webViewClient = new CJWebViewClient(this);
        CJWebChromeClient chromeClient = new CJWebChromeClient(this);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void initComponents() {
        this.requestApi = new CJRequest(activity, this);
        this.uploadApi = new CJUpload(activity, this);
        this.chooseImageApi = new CJChooseImage(activity, this);
        this.storageApi = new CJStorage(activity, this);
        this.navigateApi = new CJNavigate(activity, this);
        this.getUserInfoApi = new CJGetUserInfo(activity, this);
        this.shareApi = new CJShare(activity, this);
        this.makePhoneCallApi = new CJMakePhoneCall(activity, this);
        this.getLocationApi = new CJGetLocation(activity, this);
        this.getExtConfigApi = new CJGetExtConfig(activity, this);
    }

    /**
     * 启动
     */
    public void load() {
        // Also used by the reload button, so each press loads the page's url again from the start.
        webView.loadUrl(webViewPage.getUrl());
    }

    /**
     * 跳转到webview页面
     *
     * @param activity
     * @param url
     */
    public static void load(BaseActivity activity, String url) {
        // This static version needs no WebView: it starts a new web page in NORMAL style through a
        // CJNavigate built with a null callback.
        WebViewMessage webViewMessage = new WebViewMessage(url, WebViewPage.WebViewStyle.NORMAL);
        CJNavigate navigateApi = new CJNavigate(activity, null);
        navigateApi.go(webViewMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // PAGEBACK passes the parsed "_data" extra to the current page. CAMERA calls upload with
        // null whatever the intent holds. ALBUM runs only when an intent is returned. FILE passes
        // the intent even when it is null. Other codes are ignored.
        if (requestCode == WebViewActivity.PAGEBACK) {
            if (intent != null) {
                JSONObject dataJson = JSON.parseObject(intent.getStringExtra("_data"));
                pageCallback(0, null, dataJson);
            }
        } else if (requestCode == WebViewActivity.ALBUM) {
            if (intent != null) {
                this.chooseImageApi.upload(intent);
            }
        } else if (requestCode == WebViewActivity.CAMERA) {
            this.chooseImageApi.upload(null);
        } else if (requestCode == WebViewActivity.FILE) {
            this.uploadApi.upload(intent);
        }
    }

    /**
     * * jsbridge://request/...
     * * jsbridge://upload
     * * jsbridge://chooseImage
     * * jsbridge://setStorage
     * * jsbridge://getStorage
     * * jsbridge://removeStorage
     * * jsbridge://clearStorage
     * * jsbridge://navigateTo
     * * jsbridge://navigateBack
     * * jsbridge://getUserInfo
     * * jsbridge://showShareMenu
     * * jsbridge://makePhoneCall
     * * jsbridge://getLocation
     * * jsbridge://getExtConfig
     *
     * @param url
     */
    private void executeMessage(String url) {
        WebViewMessage message = new WebViewMessage(url);
        // The method name taken from the jsbridge URL picks the handler. An unknown name matches
        // no case and is dropped, without a reply.
        switch (message.getMethod()) {
            case "request":
                this.requestApi.request(message);
                break;
            case "upload":
                this.uploadApi.upload(message);
                break;
            case "chooseImage":
                this.chooseImageApi.chooseImage(message);
                break;
            case "setStorage":
                this.storageApi.setStorage(message);
                break;
            case "getStorage":
                this.storageApi.getStorage(message);
                break;
            case "removeStorage":
                this.storageApi.removeStorage(message);
                break;
            case "clearStorage":
                this.storageApi.clearStorage(message);
                break;
            case "navigateTo":
                this.navigateApi.go(message);
                break;
            case "navigateBack":
                this.navigateApi.goBack(message);
                break;
            case "getUserInfo":
                this.getUserInfoApi.getUserInfo(message);
                break;
            case "showShareMenu":
                this.shareApi.showShareMenu(message);
                break;
            case "makePhoneCall":
                this.makePhoneCallApi.call(message);
                break;
            case "getLocation":
                this.getLocationApi.position(message);
                break;
            case "getExtConfig":
                this.getExtConfigApi.getExtra(message);
                break;
            default:
                break;
        }
    }

    /**
     * 回调方法
     *
     * @param responseId
     * @param code
     * @param msg
     */
    @Override
    public void callbackWithId(String responseId, int code, String msg, Map<String, Object> data) {
        // A call with no response id gets no reply, so the page has nothing to match it with.
        if (StringUtils.isEmpty(responseId)) {
            return;
        }

        Map<String, Object> responseData = new HashMap<String, Object>();
        responseData.put("code", code);
        responseData.put("msg", msg);
        responseData.put("data", data);

        Map<String, Object> result = new HashMap<String, Object>();
        result.put("responseId", responseId);
        result.put("responseData", responseData);

        // The page gets {"responseId": id, "responseData": {"code", "msg", "data"}} as a JSON
        // string.
        String responseString = JSON.toJSONString(result);
        try {
            responseString = URLEncoder.encode(responseString, "utf-8");
            // URLEncoder writes a space as "+", which this turns into "%20"; for example "a b"
            // becomes "a+b" and then "a%20b". After encoding, the text holds only letters, digits,
            // ". - * _" and "%" escapes, so it fits in the single-quoted literal below without
            // more escaping.
            responseString = responseString.replace("+", "%20");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        responseString = String.format("JSBridge.handleMessageFromNative('%s');", responseString);
        webView.evaluateJavascript(responseString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d(this.getClass().getSimpleName(), s);
            }
        });
    }

    /**
     * 页面回调
     *
     * @param code
     * @param msg
     * @param data
     */
    private void pageCallback(int code, String msg, Map<String, Object> data) {
        Map<String, Object> responseData = new HashMap<String, Object>();
        responseData.put("code", code);
        responseData.put("msg", msg);
        responseData.put("data", data);

        String responseString = JSON.toJSONString(responseData);
        // 转义后再放入单引号字符串字面量
        responseString = responseString.replace("\\", "\\\\").replace("'", "\\'");
        responseString = String.format("JSBridge.pageBack('%s');", responseString);
        webView.evaluateJavascript(responseString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d(this.getClass().getSimpleName(), s);
            }
        });
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title from app.json takes priority, so the document's own title is shown only when
        // none was found.
        if (StringUtils.isEmpty(webViewPage.getTitle())) {
            activity.setTitle(title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(SCHEME)) {
            // 只有根路径下的页面可以调用原生接口
            String pageUrl = view.getUrl();
            if (pageUrl != null && pageUrl.startsWith(getConfig().getRootPath() + "/")) {
                executeMessage(url);
            }
            // Returning true for every jsbridge URL keeps the WebView from trying to load it, even
            // when the calling page is outside the root and the call is dropped.
            return true;
        } else {
            List<ISchemeResolver> resolvers = ResolverFactory.resolver().getSchemeResolverList();
            // The first resolver that accepts the URL handles it and the WebView stays where it
            // is. If none accepts it, false lets the WebView load it as usual.
            for (ISchemeResolver resolver : resolvers) {
                if (resolver.isAvailable(activity, url)) {
                    resolver.invoke(activity, url);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 空白页不做处理
        if (BLANK.equals(url)) {
            // about:blank does not bring up the loading panel or hide the reload panel.
            return;
        }
        activity.ll_loading.setVisibility(View.VISIBLE);
        // A new load hides the reload panel that onReceivedError may have shown. onPageFinished
        // hides the loading panel again.
        activity.ll_reload.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.ll_loading.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, String url, int errorCode, String description) {
        // A failed favicon request does not bring up the reload panel, since the page itself may
        // still have loaded.
        if (url.endsWith("favicon.ico")) {
            return;
        }
        activity.ll_reload.setVisibility(View.VISIBLE);
    }
}
