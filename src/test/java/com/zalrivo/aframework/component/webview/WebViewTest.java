package com.zalrivo.aframework.component.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.gxsw.AppTest;
import com.zalrivo.gxsw.BuildConfig;
import com.zalrivo.gxsw.ui.activity.CourseDetailActivity;
import com.zalrivo.gxsw.ui.activity.OneYuanPayment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTest {

    /**
     * Expected URLs are built from the app's root path; a bare path given to load is opened under
     * it.
     */
    static final String ROOT = BuildConfig.ROOT_PATH;
    /**
     * Counter behind each message's responseId; JUnit makes a fresh instance per test, so
     * numbering restarts at 1 in every test.
     */
    int ids;

    /** Opens a web page through WebViewControl.load, once app.json has come. */
    static WebViewActivity page(String path) {
        waitFor("app.json", () -> !WebViewControl.pageMap.isEmpty());
        // load needs an activity to start from, so a plain BaseActivity plays the caller and the
        // page is built from the intent it started.
        BaseActivity from = open(BaseActivity.class);
        WebViewControl.load(from, path);
        return open(WebViewActivity.class, nextStarted(from));
    }

    static ShadowWebView web(WebViewActivity page) {
        return shadowOf(page.webView);
    }

    String send(WebViewActivity page, String method, Object data) throws Exception {
        String id = String.valueOf(++ids);
        web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, "jsbridge://" + method + "?responseId=" + id
                + "&data=" + URLEncoder.encode(JSON.toJSONString(data), "utf-8"));
        // The id is returned before any answer exists, so calls answered only after an activity
        // result use send, deliver the result, then answer.
        return id;
    }

    /** Waits for the answer to message id and returns its responseData. */
    static JSONObject answer(WebViewActivity page, String id) {
        // A one-element array lets the lambda pass the parsed answer out, since captured locals
        // must be effectively final.
        JSONObject[] answer = new JSONObject[1];
        waitFor("answer " + id, () -> {
            String js = web(page).getLastEvaluatedJavascript();
            // Only the most recent evaluated script is seen; until it is a handleMessageFromNative
            // call the wait keeps polling.
            if (js == null || !js.startsWith("JSBridge.handleMessageFromNative('")) return false;
            // Cuts the 34-character prefix JSBridge.handleMessageFromNative(' and the last three
            // characters, then URL-decodes and parses the rest.
            answer[0] = JSON.parseObject(URLDecoder.decode(js.substring(34, js.length() - 3)));
            // An answer for another id returns false, so the wait goes on.
            return id.equals(answer[0].getString("responseId"));
        });
        return answer[0].getJSONObject("responseData");
    }

    JSONObject call(WebViewActivity page, String method, Object data) throws Exception {
        return answer(page, send(page, method, data));
    }

    static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value with String keys; map("key", "k", "value", map("a",
        // 1)) gives {key: k, value: {a: 1}}.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @Test // job 21
    public void loadOpensPageOrRoute() {
        WebViewActivity page = page("/pages/news/news.html");
        assertEquals("消息中心", page.getTitle());
        // The bare path is loaded under ROOT.
        assertEquals(ROOT + "/pages/news/news.html", web(page).getLastLoadedUrl());
        web(page).getWebViewClient().onPageStarted(page.webView, ROOT + "/pages/news/news.html", null);
        // The loading panel shows from onPageStarted until onPageFinished.
        assertEquals(View.VISIBLE, page.ll_loading.getVisibility());
        web(page).getWebViewClient().onPageFinished(page.webView, ROOT + "/pages/news/news.html");
        assertEquals(View.GONE, page.ll_loading.getVisibility());
        // A load error shows the reload panel; after the simulated successful load, the reload
        // button hides it again.
        web(page).getWebViewClient().onReceivedError(page.webView, -2, "offline", ROOT + "/pages/news/news.html");
        assertEquals(View.VISIBLE, page.ll_reload.getVisibility());
        web(page).performSuccessfulPageLoadClientCallbacks();
        click(page, com.zalrivo.aframework.R.id.btn_reload);
        assertEquals(View.GONE, page.ll_reload.getVisibility());

        // A path with no native route opens another WebViewActivity, carrying the full URL with
        // its query in the _url extra.
        WebViewControl.load(page, "/pages/myOrder/myOrder.html?index=0");
        Intent next = nextStarted(page);
        assertEquals(ROOT + "/pages/myOrder/myOrder.html?index=0", next.getStringExtra("_url"));
        assertEquals("我的订单", open(WebViewActivity.class, next).getTitle());

        // A routed path opens the mapped activity instead, and its query arrives as a _params map
        // of strings.
        WebViewControl.load(page, "/pages/courseDetails/courseDetails.html?id=7");
        next = nextStarted(page);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singletonMap("id", "7"), next.getSerializableExtra("_params"));

        // tel: links are consumed (true) and handed to the system as an intent with the same URI.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), nextStarted(page).getData());
    }

    @Test // rules: WebViewMessage parsing; CJNavigate's choice between route and page; http(s) pages stay
    public void messagesAndRouting() throws Exception {
        // The method is the host only, so request/x gives request; data is decoded once, so the &
        // and = inside the JSON value survive.
        WebViewMessage m = new WebViewMessage("jsbridge://request/x?responseId=5&data="
                + URLEncoder.encode("{\"func\":\"007\",\"params\":{\"q\":\"a&b=c\"}}", "utf-8"));
        assertEquals("request", m.getMethod());
        assertEquals("5", m.getResponseId());
        assertEquals("a&b=c", m.getData().getJSONObject("params").getString("q"));
        // With no query the responseId is null and data is an empty object rather than null.
        m = new WebViewMessage("jsbridge://clearStorage");
        assertEquals("clearStorage", m.getMethod());
        assertNull(m.getResponseId());
        assertTrue(m.getData().isEmpty());

        WebViewActivity page = page("/pages/news/news.html");
        // A full URL under ROOT is routed like a bare path, and _params values are left
        // percent-encoded.
        WebViewControl.load(page, ROOT + "/pages/onedollarwon/payment.html?goodsId=6&name=%E4%B8%80");
        Intent next = nextStarted(page);
        assertEquals(OneYuanPayment.class.getName(), next.getComponent().getClassName());
        assertEquals("%E4%B8%80", ((Map<?, ?>) next.getSerializableExtra("_params")).get("name"));
        // A URL outside ROOT opens a plain WebViewActivity.
        WebViewControl.load(page, "https://other.example/a.html?b=1");
        assertEquals("https://other.example/a.html?b=1", nextStarted(page).getStringExtra("_url"));
        // For an http(s) link the client returns false, letting the WebView load it itself with no
        // new activity.
        assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://other.example/"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test // job 22: the answers made on the phone; none for a page outside the root path
    public void bridgeLocalAnswers() throws Exception {
        WebViewActivity page = page("/pages/news/news.html");
        // Stored values keep their JSON shape: the object {a: 1} comes back as an object.
        assertEquals(0, call(page, "setStorage", map("key", "k", "value", map("a", 1))).getIntValue("code"));
        assertEquals(1, call(page, "getStorage", map("key", "k")).getJSONObject("data").getJSONObject("value").getIntValue("a"));
        call(page, "removeStorage", map("key", "k"));
        // Both removeStorage and clearStorage leave the key answering with a null value.
        assertNull(call(page, "getStorage", map("key", "k")).getJSONObject("data").get("value"));
        call(page, "setStorage", map("key", "k", "value", "v"));
        call(page, "clearStorage", map());
        assertNull(call(page, "getStorage", map("key", "k")).getJSONObject("data").get("value"));

        // getExtConfig carries the app's appId in its data.
        assertEquals(BuildConfig.APP_ID, call(page, "getExtConfig", map()).getJSONObject("data").getString("appId"));
        // With no enabled provider holding a fix, getLocation answers code -1.
        assertEquals(-1, call(page, "getLocation", map()).getIntValue("code"));
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(30.5);
        at.setLongitude(114.25);
        LocationManager lm = (LocationManager) page.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Both steps are needed, since a last known fix is only looked up for enabled providers.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        assertEquals(114.25, call(page, "getLocation", map()).getJSONObject("data").getDoubleValue("longitude"), 0);

        // No WeChat client counts as installed here, so the share answer carries the not-installed
        // message.
        JSONObject share = call(page, "showShareMenu", map("title", "t", "description", "d", "url", ROOT + "/pages/share/share.html"));
        assertEquals("您还未安装微信客户端", share.getString("msg"));
        // makePhoneCall answers 0 and opens the dialer with the number, rather than placing the
        // call.
        assertEquals(0, call(page, "makePhoneCall", map("phoneNumber", "10086")).getIntValue("code"));
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        // a link followed to a page outside the root path reaches no bridge method
        web(page).pushEntryToHistory("https://other.example/");
        // Kept to show that no new answer is evaluated for message 99.
        String last = web(page).getLastEvaluatedJavascript();
        // The jsbridge URL is still consumed (true), yet no activity starts and no script runs.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, "jsbridge://makePhoneCall?responseId=99&data="
                + URLEncoder.encode("{\"phoneNumber\":\"10086\"}", "utf-8")));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(last, web(page).getLastEvaluatedJavascript());
    }

    @Test // job 22: answers from the server: getUserInfo, request, chooseImage (album and camera) and upload
    public void bridgeServerCalls() throws Exception {
        // login comes from the test base and returns the new user's id.
        int userId = login("13800000001");
        WebViewActivity page = page("/pages/cmyAccount/cmyAccount.html");
        assertEquals(String.valueOf(userId), call(page, "getUserInfo", map()).getJSONObject("data").getString("userId"));
        // request passes func and params to the server; this reply carries the logged-in user's
        // id.
        JSONObject info = call(page, "request", map("func", "601", "params", map()));
        assertEquals(0, info.getIntValue("code"));
        assertEquals(userId, info.getJSONObject("data").getIntValue("userId"));

        File picture = new File(page.getCacheDir(), "pic.jpg");
        // The file holds the bytes jpeg, not a real image; each upload is checked by fetching the
        // returned URL and comparing bytes.
        Files.write(picture.toPath(), "jpeg".getBytes());
        // chooseImage starts a picker for result, so its answer only comes after receiveResult
        // delivers the chosen file's URI.
        String id = send(page, "chooseImage", map("sourceType", "album"));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.ALBUM, pick.requestCode);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String url = answer(page, id).getJSONObject("data").getString("url");
        assertEquals("jpeg", new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
        id = send(page, "chooseImage", map("sourceType", "camera"));
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera intent names a content URI as its output; the test writes the photo bytes
        // there as a camera would and returns no data intent.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream camera = page.getContentResolver().openOutputStream(output)) {
            camera.write("photo".getBytes());
        }
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        url = answer(page, id).getJSONObject("data").getString("url");
        assertEquals("photo", new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
        // upload uses the FILE request code; a cancelled picker answers 未选择文件.
        id = send(page, "upload", map());
        ShadowActivity.IntentForResult choose = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.FILE, choose.requestCode);
        shadowOf(page).receiveResult(choose.intent, Activity.RESULT_CANCELED, null);
        assertEquals("未选择文件", answer(page, id).getString("msg"));
    }

    @Test // job 22: a cancelled camera (no photo) fails its upload, and the album upload after it still arrives whole
    public void cameraCancelledThenAlbumUploads() throws Exception {
        WebViewActivity page = page("/pages/cmyAccount/cmyAccount.html");
        String id = send(page, "chooseImage", map("sourceType", "camera"));
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled camera leaves nothing at its output, and the answer is the failure message
        // asserted below.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertEquals("网络连接失败", answer(page, id).getString("msg"));
        File picture = new File(page.getCacheDir(), "after.jpg");
        Files.write(picture.toPath(), "album".getBytes());
        id = send(page, "chooseImage", map("sourceType", "album"));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The album bytes come back unchanged, so the cancelled camera call leaves nothing behind
        // that alters this upload.
        JSONObject uploaded = answer(page, id);
        assertEquals("上传成功", uploaded.getString("msg"));
        String url = uploaded.getJSONObject("data").getString("url");
        assertEquals("album", new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    @Test // job 22: navigateTo opens the next page; navigateBack's data reaches the page before via JSBridge.pageBack
    public void bridgeNavigate() throws Exception {
        WebViewActivity first = page("/pages/myOrder/myOrder.html");
        // navigateTo starts the next page for result with the PAGEBACK request code.
        send(first, "navigateTo", map("url", "/pages/news/news.html"));
        ShadowActivity.IntentForResult next = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.PAGEBACK, next.requestCode);
        WebViewActivity second = open(WebViewActivity.class, next.intent);
        assertEquals("消息中心", second.getTitle());
        send(second, "navigateBack", map("data", map("x", 1)));
        // navigateBack finishes the second page with its data in the result.
        assertTrue(second.isFinishing());
        // Robolectric does not pass the result back by itself, so the test hands the second page's
        // result code and intent to the first.
        shadowOf(first).receiveResult(next.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        String js = web(first).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("JSBridge.pageBack('"));
        // Cuts the 19-character prefix JSBridge.pageBack(' and the last three characters and
        // parses the rest directly, without URL-decoding.
        assertEquals(1, JSON.parseObject(js.substring(19, js.length() - 3)).getJSONObject("data").getIntValue("x"));
    }
}
