/*
 * Sends every service call as a single form field that holds a signed JSON envelope, and delivers
 * the parsed ServiceResult to a BaseObserver. A lazily created singleton builds OkHttp and
 * Retrofit once and binds MainDao to GlobalData.mainServiceUrl as it stands at that moment. Each
 * public method wraps its params with process, serialises the envelope with fastjson, logs it,
 * calls the matching MainDao method, applies the shared RxSchedulers transformer and subscribes
 * the observer; subscribing is what starts the request.
 */
package com.zalrivo.gxsw.http;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.gxsw.BuildConfig;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.global.MyApplication;
import com.zalrivo.gxsw.model.AmountInfo;
import com.zalrivo.gxsw.model.BuyCourseResult;
import com.zalrivo.gxsw.model.CheckUpdateResult;
import com.zalrivo.gxsw.model.CourseClassResultList;
import com.zalrivo.gxsw.model.CourseDetailResult;
import com.zalrivo.gxsw.model.CourseListResultList;
import com.zalrivo.gxsw.model.GetPlayAuthResult;
import com.zalrivo.gxsw.model.GoodsListResultList;
import com.zalrivo.gxsw.model.IndexResult;
import com.zalrivo.gxsw.model.LoginResult;
import com.zalrivo.gxsw.model.OneDollarWonPayResult;
import com.zalrivo.gxsw.model.SendAuthCodeParams;
import com.zalrivo.gxsw.model.SignInInfo;
import com.zalrivo.gxsw.model.SourceActionList;
import com.zalrivo.gxsw.model.SourceDetailParams;
import com.zalrivo.gxsw.model.SourceDetailResult;
import com.zalrivo.gxsw.model.StringResult;
import com.zalrivo.gxsw.model.Userinfo;
import com.zalrivo.gxsw.model.VipInfoResult;
import com.zalrivo.gxsw.model.orderpay.DoOrderPaymentOut;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Retrofit-generated implementation through which every endpoint method posts.
     */
    private MainDao mainDao;

    /**
     * Private, so instances come from SingleHolder. The base URL must already be set: Retrofit
     * rejects a null base URL or one that does not end in a slash.
     */
    private HttpManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .client(initOkHttpclient().build())
                .baseUrl(GlobalData.mainServiceUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mainDao = retrofit.create(MainDao.class);
    }

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static HttpManager init() {
        return SingleHolder.getInstance();
    }

    private static class SingleHolder {

        @SuppressLint("StaticFieldLeak")
        private static HttpManager httpManager;

        /**
         * Later calls return without locking. The second null check stops a caller that waited on
         * the lock from building a second client.
         */
        public static HttpManager getInstance() {
            if (httpManager == null) {
                synchronized (HttpManager.class) {
                    if (httpManager == null)
                        httpManager = new HttpManager();
                }
            }
            return httpManager;
        }
    }

    /**
     * Connect, read and write each time out after 10 seconds, which reaches BaseObserver.onError.
     * Response cookies are cached and persisted to SharedPreferences through the application
     * context, so they outlive the process.
     */
    private OkHttpClient.Builder initOkHttpclient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getContext())));
    }

    /**
     * Builds the envelope the backend expects: func selects the operation, params nests the
     * caller's object, ver is the build's version code, and timestamp is the current time in
     * milliseconds.
     */
    private ServiceParams process(String func, Object params) {
        ServiceParams serviceParams = new ServiceParams();

        serviceParams.setFunc(func);
        // Read on every call, so once GlobalData.userId is updated after login, later requests
        // carry the new id. A value of 0 is sent as null.
        serviceParams.setUser(GlobalData.userId == 0 ? null : String.valueOf(GlobalData.userId));
        serviceParams.setAppId("YONI_APP_ID");
        serviceParams.setParams(params);
        serviceParams.setVer(String.valueOf(BuildConfig.VERSION_CODE));
        serviceParams.setTimestamp(String.valueOf(System.currentTimeMillis()));

        // 签名sign为func和timestamp的拼接，MD5结果
        serviceParams.setSign(CipherUtils.MD5(serviceParams.getFunc() + serviceParams.getTimestamp()));

        return serviceParams;
    }

    /**
     * Home page call. On code 0 the observer receives an IndexResult.
     */
    public void getHomePage(Object data, BaseObserver<IndexResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.GET_HOME_PAGE, data));
        Logger.json(json);
        mainDao.getHomePage(json)
                .compose(RxSchedulers.<ServiceResult<IndexResult>>compose())
                .subscribe(observer);
    }

    /**
     * A typed params argument, as in download. The result is left untyped as Object.
     */
    public void sendAuthCode(SendAuthCodeParams sendAuthCodeParams, BaseObserver<Object> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.SEND_AUTH_CODE, sendAuthCodeParams));
        Logger.json(json);
        mainDao.sendAuthCode(json)
                .compose(RxSchedulers.<ServiceResult<Object>>compose())
                .subscribe(observer);
    }

    /**
     * Sent with the user field null while no id is cached. Nothing here stores the id that comes
     * back.
     */
    public void login(Object params, BaseObserver<LoginResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.LOGIN, params));
        Logger.json(json);
        mainDao.login(json)
                .compose(RxSchedulers.<ServiceResult<LoginResult>>compose())
                .subscribe(observer);
    }

    /**
     * The envelope's ver field already carries the current version code for this check.
     */
    public void checkUpdate(Object params, BaseObserver<CheckUpdateResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.CHECK_UPDATE, params));
        Logger.json(json);
        mainDao.checkUpdate(json)
                .compose(RxSchedulers.<ServiceResult<CheckUpdateResult>>compose())
                .subscribe(observer);
    }

    /**
     * Course categories. courseLike shares this CourseClassResultList result type.
     */
    public void courseType(Object params, BaseObserver<CourseClassResultList> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.COURSE_TYPE, params));
        Logger.json(json);
        mainDao.courseType(json)
                .compose(RxSchedulers.<ServiceResult<CourseClassResultList>>compose())
                .subscribe(observer);
    }

    /**
     * Course list for whatever filter params the caller supplies.
     */
    public void courseList(Object params, BaseObserver<CourseListResultList> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.COURSE_LIST, params));
        Logger.json(json);
        mainDao.courseList(json)
                .compose(RxSchedulers.<ServiceResult<CourseListResultList>>compose())
                .subscribe(observer);
    }

    /**
     * Shop goods list, parsed as GoodsListResultList.
     */
    public void getGoodsListShop(Object params, BaseObserver<GoodsListResultList> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.GET_GOODS_LIST_SHOP, params));
        Logger.json(json);
        mainDao.getGoodsListShop(json)
                .compose(RxSchedulers.<ServiceResult<GoodsListResultList>>compose())
                .subscribe(observer);
    }

    /**
     * Profile fetch, parsed as Userinfo.
     */
    public void userInfo(Object params, BaseObserver<Userinfo> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.SELF_INFO, params));
        Logger.json(json);
        mainDao.userInfo(json)
                .compose(RxSchedulers.<ServiceResult<Userinfo>>compose())
                .subscribe(observer);
    }

    /**
     * Avatar update. Success carries no typed result.
     */
    public void updateHead(Object params, BaseObserver<Object> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.UPDATE_HEAD, params));
        Logger.json(json);
        mainDao.updateHead(json)
                .compose(RxSchedulers.<ServiceResult<Object>>compose())
                .subscribe(observer);
    }

    /**
     * VIP details, parsed as VipInfoResult.
     */
    public void getVipInfo(Object params, BaseObserver<VipInfoResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.GET_VIP_INFO, params));
        Logger.json(json);
        mainDao.getVipInfo(json)
                .compose(RxSchedulers.<ServiceResult<VipInfoResult>>compose())
                .subscribe(observer);
    }

    /**
     * VIP detail update, untyped result like updateHead.
     */
    public void updateVipInfo(Object params, BaseObserver<Object> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.UPDATE_VIP_INFO, params));
        Logger.json(json);
        mainDao.updateVipInfo(json)
                .compose(RxSchedulers.<ServiceResult<Object>>compose())
                .subscribe(observer);
    }

    /**
     * Amount details, parsed as AmountInfo.
     */
    public void amountInfo(Object params, BaseObserver<AmountInfo> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.AMOUNT_INFO, params));
        Logger.json(json);
        mainDao.amountInfo(json)
                .compose(RxSchedulers.<ServiceResult<AmountInfo>>compose())
                .subscribe(observer);
    }

    /**
     * Single course detail, parsed as CourseDetailResult.
     */
    public void courseDetail(Object params, BaseObserver<CourseDetailResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.COURSE_DETAILS, params));
        Logger.json(json);
        mainDao.courseDetail(json)
                .compose(RxSchedulers.<ServiceResult<CourseDetailResult>>compose())
                .subscribe(observer);
    }

    /**
     * Material detail, sent with func code MATER_DETAIL.
     */
    public void materialDetail(Object params, BaseObserver<SourceDetailResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.MATER_DETAIL, params));
        Logger.json(json);
        mainDao.materialDetail(json)
                .compose(RxSchedulers.<ServiceResult<SourceDetailResult>>compose())
                .subscribe(observer);
    }

    /**
     * Material action history, parsed as SourceActionList.
     */
    public void sourceAction(Object params, BaseObserver<SourceActionList> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.SOURCE_ACTION, params));
        Logger.json(json);
        mainDao.sourceAction(json)
                .compose(RxSchedulers.<ServiceResult<SourceActionList>>compose())
                .subscribe(observer);
    }

    /**
     * Related courses, reusing the category result type.
     */
    public void courseLike(Object params, BaseObserver<CourseClassResultList> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.COURSE_LIKE, params));
        Logger.json(json);
        mainDao.courseLike(json)
                .compose(RxSchedulers.<ServiceResult<CourseClassResultList>>compose())
                .subscribe(observer);
    }

    /**
     * Course purchase, parsed as BuyCourseResult.
     */
    public void lessionPayment(Object params, BaseObserver<BuyCourseResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.LESSION_PAYMENT, params));
        Logger.json(json);
        mainDao.lessionPayment(json)
                .compose(RxSchedulers.<ServiceResult<BuyCourseResult>>compose())
                .subscribe(observer);
    }

    /**
     * One-yuan purchase, parsed as OneDollarWonPayResult.
     */
    public void oneYuanPayment(Object params, BaseObserver<OneDollarWonPayResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.ONE_YUAN_PAYMENT, params));
        Logger.json(json);
        mainDao.oneYuanPayment(json)
                .compose(RxSchedulers.<ServiceResult<OneDollarWonPayResult>>compose())
                .subscribe(observer);
    }

    /**
     * Order payment, parsed as DoOrderPaymentOut.
     */
    public void doOrderPayment(Object params, BaseObserver<DoOrderPaymentOut> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.DO_ORDER_PAYMENT, params));
        Logger.json(json);
        mainDao.doOrderPayment(json)
                .compose(RxSchedulers.<ServiceResult<DoOrderPaymentOut>>compose())
                .subscribe(observer);
    }

    /**
     * Download takes a typed SourceDetailParams and returns a StringResult.
     */
    public void download(SourceDetailParams sourceDetailParams, BaseObserver<StringResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.DOWN_LOAD, sourceDetailParams));
        Logger.json(json);
        mainDao.download(json)
                .compose(RxSchedulers.<ServiceResult<StringResult>>compose())
                .subscribe(observer);
    }

    /**
     * Daily sign-in, parsed as SignInInfo.
     */
    public void signIn(Object params, BaseObserver<SignInInfo> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.SIGN_IN, params));
        Logger.json(json);
        mainDao.signIn(json)
                .compose(RxSchedulers.<ServiceResult<SignInInfo>>compose())
                .subscribe(observer);
    }

    /**
     * Playback credential request, parsed as GetPlayAuthResult.
     */
    public void getPlayAuth(Object params, BaseObserver<GetPlayAuthResult> observer) {
        String json = JSON.toJSONString(process(GlobalData.Service.GET_PLAY_AUTH, params));
        Logger.json(json);
        mainDao.getPlayAuth(json)
                .compose(RxSchedulers.<ServiceResult<GetPlayAuthResult>>compose())
                .subscribe(observer);
    }

}
