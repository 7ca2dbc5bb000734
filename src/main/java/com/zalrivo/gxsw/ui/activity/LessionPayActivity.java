/*
 * Runs a two-step course purchase. initData asks the server to create an order (step 1) for the
 * course id and channel taken from the intent, then uses the returned payment data to start Alipay
 * or WeChat, or treats channel 3 as paid at once. Alipay runs on a worker thread and reports back
 * through myHandler, which on status 9000 confirms the order with the server (step 2) using the
 * buyId saved from step 1. WeChat results come back through the IWXAPI intent handling into
 * onResp. Alipay confirmation and channel 3 set RESPONSE_SUCCESS before finishing, while WeChat
 * success is announced on EventBus instead.
 */
package com.zalrivo.gxsw.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.BuyCourseParams;
import com.zalrivo.gxsw.model.BuyCourseResult;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.AuthResult;
import com.zalrivo.gxsw.util.PayResult;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.wxapi.WXShare;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：订单支付
 *
 */
public class LessionPayActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Intent extra keys the caller fills: the course id is read as a string and the payment type
     * as an int channel.
     */
    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_TYPE = "payment_type";

    /**
     * Message.what codes that tell myHandler whether msg.obj holds a payment result map or an
     * authorization result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Result code passed to setResult once a purchase is confirmed, so the starting activity can
     * test for it in its result callback.
     */
    public static final int RESPONSE_SUCCESS = 2000;
    private IWXAPI api;
    private String courseId;   //课程id
    /**
     * 1 starts Alipay, 2 starts WeChat Pay, and 3 completes with no external payment app; any
     * other value does nothing after step 1.
     */
    private int channel;   //支付渠道
    /**
     * Order id returned by step 1; step 2 sends it back so the server can match the confirmation
     * with the order it created.
     */
    private String buyId;

    /**
     * The no-arg Handler is built while the activity is constructed, so it is bound to that
     * thread's looper and handleMessage runs on the UI thread. That lets the Alipay worker thread
     * hand its result over, and the toast, setResult and finish calls happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Step 2 reuses courseId and channel from the intent and adds buyId from
                        // step 1; the page returns RESPONSE_SUCCESS only after the server accepts
                        // this confirmation.
                        BuyCourseParams params = new BuyCourseParams();
                        params.setStep(2);
                        params.setCourseId(courseId);
                        params.setChannel(channel);
                        params.setBuyCourseId(buyId);
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        HttpManager.init().lessionPayment(params, new BaseObserver<BuyCourseResult>() {
                            @Override
                            protected void onHandleSuccess(BuyCourseResult data) {
                                setResult(RESPONSE_SUCCESS);
                                finish();
                            }
                        });
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.getInstance().showToast("支付失败");
                        // Any status other than 9000 closes the page without setting a result
                        // code.
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // Authorization counts as successful only when the status is 9000 and the
                    // result code is 200; the auth code is shown in the toast in both branches.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.getInstance().showToast("授权成功\n" +
                                String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.getInstance().showToast("授权失败" +
                                String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        // The WeChat API is created and handed the launch intent first, so a WeChat callback
        // carried by that intent reaches onResp; onNewIntent repeats this for later intents.
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID);
        api.handleIntent(getIntent(), this);

        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        // The channel falls back to 1 (Alipay) when the extra is absent.
        channel = getIntent().getIntExtra(EXTRA_TYPE, 1);

        // Step 1 creates the order, so no buy id is set yet; it comes back in the response.
        BuyCourseParams params = new BuyCourseParams();
        params.setStep(1);
        params.setCourseId(courseId);
        params.setChannel(channel);
        HttpManager.init().lessionPayment(params, new BaseObserver<BuyCourseResult>() {
            @Override
            protected void onHandleSuccess(BuyCourseResult data) {
                // A null body does nothing and leaves the activity open.
                if (data != null) {
                    buyId = data.getBuyCourseId();
                    if (channel == 1) {
                        // With no Alipay order info there is nothing to launch, so this returns
                        // without finishing.
                        if (data.getPayInfo().getAli_pay_app() == null) return;
                        // 支付宝
                        ToastUtils.getInstance().showToast("支付宝");
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                        // The result map is then posted to myHandler under SDK_PAY_FLAG to be read
                        // on the UI thread.
                        Thread payThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    PayTask alipay = new PayTask(LessionPayActivity.this);
                                    Map<String, String> result = alipay.payV2(data.getPayInfo().getAli_pay_app().getOrderInfo(), true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    myHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    Logger.e(e, e.getMessage());
                                    // 调用失败按支付失败处理
                                    myHandler.sendEmptyMessage(SDK_PAY_FLAG);
                                }
                            }
                        };
                        payThread.start();
                    } else if (channel == 2) {
                        if (data.getPayInfo().getWx_pay_app() == null) return;

                        // 微信
                        ToastUtils.getInstance().showToast("微信");
                        // The PayReq is copied field by field from the server's prepaid order
                        // data, including the server-computed sign. The activity does not finish
                        // here; it waits for WeChat to call back through onResp.
                        PayReq req = new PayReq();
                        req.appId = data.getPayInfo().getWx_pay_app().getAppid();
                        req.partnerId = data.getPayInfo().getWx_pay_app().getPartnerid();
                        req.prepayId = data.getPayInfo().getWx_pay_app().getPrepayid();
                        req.packageValue = data.getPayInfo().getWx_pay_app().getPackage_();
                        req.nonceStr = data.getPayInfo().getWx_pay_app().getNoncestr();
                        req.timeStamp = data.getPayInfo().getWx_pay_app().getTimestamp();
                        req.sign = data.getPayInfo().getWx_pay_app().getSign();
                        api.sendReq(req);
                    } else if (channel == 3) {

                        // Channel 3 has no external payment step, so the step-1 success alone
                        // counts as paid.
                        ToastUtils.getInstance().showToast("支付成功");
                        setResult(RESPONSE_SUCCESS);
                        finish();
                    }
                }
            }

            @Override
            protected void onHandleError(String errMsg) {
                super.onHandleError(errMsg);
                finish();
            }
        });
    }

    @Override
    protected void addViewLayout() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled, and other response types leave the activity open.
        // Success is broadcast as a plain string event on EventBus rather than through setResult,
        // so listeners must match that exact string. Error codes not listed show no toast, but
        // every payment response still finishes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post("微信支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);
                    break;
            }
            finish();
        }
    }
}
