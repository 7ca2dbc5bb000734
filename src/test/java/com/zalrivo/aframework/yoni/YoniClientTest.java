/*
 * Runs the shared YoniClient against the test server: a signed request, a proxy built from an
 * annotated interface, and an upload whose returned URL is downloaded back, then the error results
 * of requests and uploads. Both tests use the one process-wide client, so an interceptor added
 * here is taken out again in a finally block.
 */
package com.zalrivo.aframework.yoni;

import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.anno.ActionRequest;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.aframework.yoni.interceptor.Interceptor;
import com.zalrivo.gxsw.AppTest;
import com.zalrivo.gxsw.model.CheckUpdateParams;
import com.zalrivo.gxsw.model.CheckUpdateResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class YoniClientTest extends AppTest {

    /**
     * Proxy target for create: the func value on the annotation is the function number sent for
     * the call.
     */
    public interface Api {
        @ActionRequest(func = "006")
        ServiceResult<CheckUpdateResult> checkUpdate(CheckUpdateParams params);
    }

    /**
     * Only the function number is set; the assertions below show that request fills in the
     * timestamp and the sign.
     */
    static ServiceParams func(String func) {
        ServiceParams params = new ServiceParams();
        params.setFunc(func);
        return params;
    }

    @Test // job 23: signed request, create for an @ActionRequest interface (its Object methods answer too), upload
    public void requestCreateUpload() throws Exception {
        YoniClient client = YoniClient.getInstance();
        ServiceParams params = func("301");
        // With Object.class the payload stays a fastjson JSONObject, which the assertion below
        // casts.
        ServiceResult result = client.request(params, Object.class);
        assertEquals(0, result.getCode());
        // The sign is the MD5 of the function number followed by the timestamp request stored on
        // params, e.g. "301" with timestamp T signs as MD5("301" + T).
        assertEquals(CipherUtils.MD5("301" + params.getTimestamp()), params.getSign());
        assertTrue(((JSONObject) result.getResult()).containsKey("courseTypes"));

        CheckUpdateParams check = new CheckUpdateParams();
        check.setAppVerCode("0");
        // Version code "0" is expected to make the server report that an update is needed.
        assertEquals(1, client.create(Api.class).checkUpdate(check).getResult().getNeedUpdate());
        assertNotNull(client.create(Api.class).toString());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.txt");
        Files.write(file.toPath(), "yoni".getBytes());
        UploadResult upload = client.upload(file.getPath());
        assertEquals(0, upload.getCode());
        // A separate OkHttpClient downloads the returned URL, so the bytes stored by the server
        // are compared with those written.
        assertEquals("yoni", new OkHttpClient().newCall(new Request.Builder().url(upload.getFile().getUrl()).build())
                .execute().body().string());
    }

    @Test // rules: server code != 0, network error, no URL, an interceptor that ends the request; upload errors
    @SuppressWarnings("unchecked")
    public void requestAndUploadErrors() throws Exception {
        YoniClient client = YoniClient.getInstance();
        // An unknown function number comes back as the server's code 404 with the number in its
        // message; a null result class is enough when the payload is not read.
        ServiceResult result = client.request(func("999"), null);
        assertEquals(404, result.getCode());
        assertEquals("未知的功能号999", result.getMessage());

        // The list is private, so reflection reaches the live instance to add an interceptor.
        Field field = YoniClient.class.getDeclaredField("interceptors");
        field.setAccessible(true);
        List<Interceptor> interceptors = (List<Interceptor>) field.get(client);
        // Returning false ends the request before it is sent, so the code 7 this interceptor sets
        // becomes the result code.
        Interceptor stop = (param, res) -> {
            res.setCode(7);
            return false;
        };
        interceptors.add(stop);
        try {
            assertEquals(7, client.request(func("301"), null).getCode());
        } finally {
            interceptors.remove(stop);
        }

        // An unreachable host gives STATUS_NETWORK_ERROR, while no base URL at all fails inside
        // the client with STATUS_INNER_EXCEPTION.
        client.setBaseUrl("http://service.demo.example/none");
        assertEquals(ServiceResult.STATUS_NETWORK_ERROR, client.request(func("301"), null).getCode());
        client.setBaseUrl(null);
        result = client.request(func("301"), null);
        assertEquals(ServiceResult.STATUS_INNER_EXCEPTION, result.getCode());
        assertEquals("网络连接失败", result.getMessage());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.txt");
        Files.write(file.toPath(), "yoni".getBytes());
        // A path the server lacks gives UploadResult.ERROR with a message starting "not found";
        // with no resource URL the default upload returns -1 instead.
        UploadResult upload = client.upload("http://server.demo.example/none", file.getPath());
        assertEquals(UploadResult.ERROR, upload.getCode());
        assertTrue(upload.getMessage().startsWith("not found"));
        client.setResourceUrl(null);
        upload = client.upload(file.getPath());
        assertEquals(-1, upload.getCode());
        assertEquals("网络连接失败", upload.getMessage());
    }
}
