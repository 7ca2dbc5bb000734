/*
 * Declares the Retrofit endpoints behind HttpManager. Every method posts to the same relative path
 * "service", resolved against the host-root base URL, as a form body with one field named json
 * that carries the whole envelope built by HttpManager.process. The backend picks the operation
 * from the envelope's func code, not from the path. Gson parses each reply into a ServiceResult
 * whose result type is set per method. Object stands in where the payload has no model, and
 * courseType and courseLike share one type.
 */
package com.zalrivo.gxsw.http;

import com.zalrivo.aframework.yoni.bean.ServiceResult;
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
import com.zalrivo.gxsw.model.SignInInfo;
import com.zalrivo.gxsw.model.SourceActionList;
import com.zalrivo.gxsw.model.SourceDetailResult;
import com.zalrivo.gxsw.model.StringResult;
import com.zalrivo.gxsw.model.Userinfo;
import com.zalrivo.gxsw.model.VipInfoResult;
import com.zalrivo.gxsw.model.orderpay.DoOrderPaymentOut;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method returns a cold Observable: nothing is sent until subscribed, and then one response
 * is emitted, followed by completion or an error. A non-2xx status, a timeout or a parse failure
 * arrives as onError, which BaseObserver maps to a generic network message. To add a call, declare
 * it here with its result type, add a function code to GlobalData.Service and add a wrapper to
 * HttpManager.
 */
public interface MainDao {

    /** 获取主页信息 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<IndexResult>> getHomePage(@Field("json") String json);

    /** 发送验证码 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<Object>> sendAuthCode(@Field("json") String json);

    /** 登录 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<LoginResult>> login(@Field("json") String json);

    /** 检查更新 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<CheckUpdateResult>> checkUpdate(@Field("json") String json);

    /** 获取课程分类（学习区域内类别） */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<CourseClassResultList>> courseType(@Field("json") String json);

    /** 获取课程列表 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<CourseListResultList>> courseList(@Field("json") String json);

    /** 获取商品列表 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<GoodsListResultList>> getGoodsListShop(@Field("json") String json);

    /** 获取个人信息 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<Userinfo>> userInfo(@Field("json") String json);

    /** 更新头像 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<Object>> updateHead(@Field("json") String json);

    /** 获取vip信息 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<VipInfoResult>> getVipInfo(@Field("json") String json);

    /** 更新详细信息 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<Object>> updateVipInfo(@Field("json") String json);

    /** 获取金币明细 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<AmountInfo>> amountInfo(@Field("json") String json);

    /** 获取课程详情 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<CourseDetailResult>> courseDetail(@Field("json") String json);

    /** 获取素材详情 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<SourceDetailResult>> materialDetail(@Field("json") String json);

    /** 获取素材历史 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<SourceActionList>> sourceAction(@Field("json") String json);

    /** 获取相关课程 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<CourseClassResultList>> courseLike(@Field("json") String json);

    /** 获取课程购买 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<BuyCourseResult>> lessionPayment(@Field("json") String json);

    /** 1元购 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<OneDollarWonPayResult>> oneYuanPayment(@Field("json") String json);

    /** 商品抵价支付*/
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<DoOrderPaymentOut>> doOrderPayment(@Field("json") String json);

    /** 点击下载 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<StringResult>> download(@Field("json") String json);

    /** 用户签到 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<SignInInfo>> signIn(@Field("json") String json);

    /** 获取播放凭证 */
    @POST("service")
    @FormUrlEncoded
    Observable<ServiceResult<GetPlayAuthResult>> getPlayAuth(@Field("json") String json);
}
