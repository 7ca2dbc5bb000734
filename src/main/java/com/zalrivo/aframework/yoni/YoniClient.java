/*
 * A process-wide singleton that sends JSON service calls and multipart file uploads over one
 * OkHttp client. The setters fill in shared fields (URLs, appId, sn, userId, bucket, debug, error
 * text), and every later call reads them. request() stamps user, sn, seq and appId onto the
 * params, runs the interceptors, posts the params as JSON in a form field and maps the reply into
 * a ServiceResult. upload() reads the same fields to build its multipart form. create() returns
 * interface proxies whose annotated methods turn into request() calls against baseUrl.
 */
package com.zalrivo.aframework.yoni;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.aframework.yoni.anno.ActionRequest;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.aframework.yoni.interceptor.AuthorizationInterceptor;
import com.zalrivo.aframework.yoni.interceptor.Interceptor;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class YoniClient {
    /**
     * These are read on every call, so a setter affects all requests made after it; any field
     * never set stays null and is sent as null.
     */
    private String appId, baseUrl, bucket, resourceUrl, sn, userId;
    /**
     * seq starts at 0 and increases once per request that gets past the URL check, so the first
     * call sends "0" and the next sends "1".
     */
    private int ver = 1, seq = 0;
    private boolean debug = false;
    /**
     * Any caught exception puts this text in the result message instead of the exception's own
     * text.
     */
    private String errorMsg = "网络连接失败";
    private OkHttpClient okHttpClient;
    /**
     * Interceptors run in list order before each request; the first one that returns false ends
     * the call and returns the result in whatever state it left it.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    private final String TAG = "YoniClient";

    /**
     * The constructor is private, so the only instance comes from the holder; because the
     * AuthorizationInterceptor is added here, it runs first on every request.
     */
    private YoniClient(){
        okHttpClient = new OkHttpClient.Builder().
                build();

        interceptors.add(new AuthorizationInterceptor());
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId(){
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Initializing the holder class creates the instance on the first getInstance() call, and the
     * JVM's class-initialization rules make that happen once.
     */
    static class YoniClientHolder{
        public static YoniClient instance = new YoniClient();
    }

    public static YoniClient getInstance(){
        return YoniClientHolder.instance;
    }

    public ServiceResult request(ServiceParams param, Class<?> clazz) {
        return request(null, param, clazz);
    }

    /**
     * A null or empty url falls back to baseUrl; if both are empty, the throw below is caught and
     * returned as STATUS_INNER_EXCEPTION, so no exception reaches the caller.
     */
    private ServiceResult request(String url, ServiceParams param, Class<?> clazz){
        ServiceResult result = new ServiceResult();
        try{
            if(StringUtils.isEmpty(url))
                url = baseUrl;

            if(StringUtils.isEmpty(url))
                throw new RuntimeException("服务URL为空");

            param.setUser(userId);
            param.setSn(sn);
            // This is a post-increment, so the value sent is the one before the increment.
            param.setSeq(String.valueOf(seq++));
            param.setAppId(appId);

            // Interceptors see the params after stamping, so they can read or change user, seq and
            // the other stamped fields.
            for(Interceptor interceptor : interceptors){
                if(!interceptor.intercept(param, result)) //拦截处理
                    return result;
            }

            String json = JSON.toJSONString(param);
            if(debug){
                Log.d(TAG, json);
                System.out.print("request:" + json);
            }

            FormBody body = new FormBody
                    .Builder()
                    .add("json", json)
                    .build();

            Request request = new Request
                    .Builder()
                    .url(url)
                    .post(body)
                    .build();

            // execute() blocks the calling thread until the response or an I/O failure arrives.
            Response response = okHttpClient.newCall(request).execute();
            // The body is read once, before the status check, so a non-2xx body can still become
            // the message.
            String resultJson = response.body().string();
            if(debug) {
                Log.d(TAG, resultJson);
                System.out.print("response:" + resultJson);
            }

            // Only 2xx statuses are parsed; any other status gives STATUS_NETWORK_ERROR with the
            // raw body as the message.
            if(response.isSuccessful()){
                JSONObject resultObject = JSON.parseObject(resultJson);
                // With fastjson, getIntValue returns 0 when "code" is absent, so a reply without a
                // code reads as code 0.
                result.setCode(resultObject.getIntValue("code"));
                result.setMessage(resultObject.getString("message"));
                result.setErrMsg(resultObject.getString("errMsg"));
                result.setSeq(resultObject.getString("seq"));
                // When clazz is null or Object, the raw JSON value is stored. Otherwise it must be
                // a JSON object: an array or a string makes the cast fail, and the catch below
                // reports the call as an inner exception.
                if(resultObject.get("result") != null)
                    if(clazz == null || clazz == Object.class)
                        result.setResult(resultObject.get("result"));
                    else
                        result.setResult(JSON.toJavaObject((JSONObject) resultObject.get("result"), clazz));

            }else{
                result.setCode(ServiceResult.STATUS_NETWORK_ERROR);
                result.setMessage(resultJson);
            }
        }catch (Exception ex){
            result.setCode(ServiceResult.STATUS_INNER_EXCEPTION);
            result.setMessage(errorMsg);
            result.setException(ex);
        }
        return result;
    }

    public UploadResult upload(String filePath){
        return upload(null, filePath);
    }

    /**
     * Without an explicit type, the file is sent as application/octet-stream.
     */
    public UploadResult upload(String url, String filePath) {
        return upload(url, filePath, "application/octet-stream");
    }

    /**
     *
     * @param url         上传资源服务URL
     * @param filePath    上传文件路径
     * @param contentType 文件类型
     */
    public UploadResult upload(String url, String filePath, String contentType) {
        UploadResult result = new UploadResult();
        try {

            // An empty url falls back to resourceUrl, and an empty content type falls back to
            // octet-stream.
            if(StringUtils.isEmpty(url))
                url = resourceUrl;

            if(StringUtils.isEmpty(contentType))
                contentType = "application/octet-stream";

            if(StringUtils.isEmpty(url))
                throw new RuntimeException("上传URL为空");

            if(debug)
                Log.d(TAG, filePath);

            File file = new File(filePath);
            // The file is read only when the request is sent, so a missing file fails inside
            // execute() and ends up as ERROR.
            RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), file);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);

            // Each optional part is added only when its field is non-empty, so the server can see
            // any mix of bucket, appId and userId.
            if(!StringUtils.isEmpty(bucket))
                multipartBuilder.addFormDataPart("bucket", bucket);

            if(!StringUtils.isEmpty(appId))
                multipartBuilder.addFormDataPart("appId", appId);

            if(!StringUtils.isEmpty(userId))
                multipartBuilder.addFormDataPart("userId", userId);

            // The file name is URL-encoded as UTF-8; for example, "a b.jpg" is sent as "a+b.jpg".
            multipartBuilder.addFormDataPart("file", URLEncoder.encode(file.getName(), "utf-8"), fileBody);
            MultipartBody multipartBody = multipartBuilder.build();
            Request request = new Request
                    .Builder()
                    .url(url)
                    .post(multipartBody)
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            String resultJson = response.body().string();
            if(debug)
                Log.d(TAG, resultJson);

            if(response.isSuccessful()){
                // On success, the whole body is parsed into a new UploadResult, and the local
                // result is discarded.
                return JSON.parseObject(resultJson, UploadResult.class);
            }else {
                result.setCode(UploadResult.ERROR);
                result.setMessage(resultJson);
            }
        } catch (Exception e) {
            // Unlike request(), the exception is not kept on the result; only the stack trace is
            // printed.
            e.printStackTrace();
            result.setCode(UploadResult.ERROR);
            result.setMessage(errorMsg);
        }
        return result;
    }

    /**
     * Caches one proxy per interface, so repeated create() calls for the same interface return the
     * same object.
     */
    Map<Class<?>, Object> serviceMap = new HashMap<>();
    public <T> T create(final Class<T> service) {
        Object obj = null;
        if(serviceMap.containsKey(service)) {
            obj = serviceMap.get(service);
        }else {
            obj = Proxy.newProxyInstance(service.getClassLoader(),
                    new Class<?>[] { service }, new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    ActionRequest request = method.getAnnotation(ActionRequest.class);
                    // 没有注解的方法（toString、hashCode等）由处理器自己执行，不再回到代理
                    if (request == null)
                        return method.invoke(this, args);
                    // The method's return type must be generic. Its first type argument becomes
                    // the conversion target: a method declared to return X<UserInfo> passes
                    // UserInfo.class to request().
                    ParameterizedType p = (ParameterizedType) method.getGenericReturnType();
                    Class<?> clazz = (Class<?>) p.getActualTypeArguments()[0];
                    ServiceParams param = new ServiceParams();
                    param.setFunc(request.func());
                    // Only the first argument becomes the params; any extra arguments are ignored,
                    // and a method with no arguments sends no params.
                    if(args != null && args.length > 0)
                        param.setParams(args[0]);
                    // This goes through the public overload, so proxied calls always use baseUrl
                    // and go through the same stamping and interceptors.
                    return YoniClient.this.request(param, clazz);
                }
            });
            serviceMap.put(service, obj);
        }
        return (T)obj;
    }
}
