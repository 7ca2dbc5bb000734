/*
 * Runs a two-step payment through Alipay or WeChat for an order described by the launch parameters
 * oid, num and channel. initData sends step 1 to the server and keeps the returned orderId. For
 * channel 1 the Alipay call runs on a worker thread and its result reaches myHandler on the main
 * thread, where success sends step 2 with the same orderId and then loads the result web page.
 * Channel 2 sends a WeChat pay request, and the reply arrives in onResp through the intent, at
 * start or in onNewIntent. Any other channel is reported as paid at once, and a step-1 server
 * error closes the activity.
 */
package com.zalrivo.gxsw.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.OneDollarWonPayParams;
import com.zalrivo.gxsw.model.OneDollarWonPayResult;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.AuthResult;
import com.zalrivo.gxsw.util.PayResult;
import com.zalrivo.gxsw.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OneYuanPayment extends BaseActivity implements IWXAPIEventHandler {


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. Success posts a string event for subscribers, and cancel
        // or a general error shows the failure text. Every pay response, including other error
        // codes, closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post("微信支付成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);
                    break;
            }
            finish();
        }
    }

    @Override
    protected void addViewLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        // The API object must exist before handleIntent is called here and in onNewIntent;
        // handleIntent passes any WeChat result in the intent to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        Log.e("test", URLDecoder.decode(_params.get("channel")));
        // Parameters arrive URL-encoded and are decoded before use. Channel is parsed as an
        // integer: 1 means Alipay and 2 means WeChat in the code below.
        channel = Integer.valueOf(URLDecoder.decode(_params.get("channel")));
        OneDollarWonPayParams params = new OneDollarWonPayParams();
        params.setStep(1);
        params.setOid(URLDecoder.decode(_params.get("oid")));

        // An empty or missing num defaults to "1"; step 2 uses the same default, so both steps
        // send the same quantity.
        if (!TextUtils.isEmpty(_params.get("num"))) {
            params.setNum(URLDecoder.decode(_params.get("num")));
        } else {
            params.setNum("1");
        }

        params.setChannel(Integer.valueOf(URLDecoder.decode(_params.get("channel"))));
        HttpManager.init().oneYuanPayment(params, new BaseObserver<OneDollarWonPayResult>() {
            @Override
            protected void onHandleSuccess(OneDollarWonPayResult data) {
                if (data != null) {
                    // Saved for step 2, which must send the order id created here.
                    orderId = data.getOrderId();
                    if (channel == 1) {
                        // Each channel goes on only if the reply holds that channel's pay data;
                        // otherwise nothing more happens and the activity stays open.
                        if (data.getPayInfo().getAli_pay_app() != null) {
                            ToastUtils.getInstance().showToast("支付宝");
                            // payV2 runs on a separate thread and its result map is posted to
                            // myHandler, so the result is handled on the thread that owns the
                            // handler.
                            Thread payThread = new Thread() {
                                public void run() {
                                    try {
                                        PayTask alipay = new PayTask(OneYuanPayment.this);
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
                        }
                    } else if (channel == 2) {
                        if (data.getPayInfo().getWx_pay_app() != null) {
                            ToastUtils.getInstance().showToast("微信");
                            // Each field of the server's WeChat pay data is copied unchanged into
                            // the request. sendReq passes it to the WeChat SDK, and the reply
                            // arrives in onResp.
                            PayReq request = new PayReq();
                            request.appId = data.getPayInfo().getWx_pay_app().getAppid();
                            request.partnerId = data.getPayInfo().getWx_pay_app().getPartnerid();
                            request.prepayId = data.getPayInfo().getWx_pay_app().getPrepayid();
                            request.packageValue = data.getPayInfo().getWx_pay_app().getPackage_();
                            request.nonceStr = data.getPayInfo().getWx_pay_app().getNoncestr();
                            request.timeStamp = data.getPayInfo().getWx_pay_app().getTimestamp();
                            request.sign = data.getPayInfo().getWx_pay_app().getSign();

                            api.sendReq(request);
                        }
                    } else {
                        // A channel other than 1 or 2 is reported as paid without calling either
                        // SDK, and the result page is loaded.
                        ToastUtils.getInstance().showToast("支付成功");
                        jumpHomePage();
                    }
                }
            }

            @Override
            protected void onHandleError(String errMsg) {
                // Any step-1 error closes the activity after the base handling.
                super.onHandleError(errMsg);
                finish();
            }
        });
    }

    @Override
    protected void setData() {

    }

    private IWXAPI api;

    /**
     * 渠道
     */
    private int channel;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The handler is created with the default constructor while the activity is built on the main
     * thread, so messages from the pay thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        OneDollarWonPayParams params = new OneDollarWonPayParams();
                        // Step 2 repeats the decoded oid, num and channel from step 1 and adds the
                        // saved orderId, so it must follow a step-1 success. Only its success
                        // shows the message and opens the result page.
                        params.setStep(2);
                        params.setOid(URLDecoder.decode(_params.get("oid")));
                        String num = _params.get("num");
                        params.setNum(TextUtils.isEmpty(num) ? "1" : URLDecoder.decode(num));
                        params.setOrderId(orderId);
                        params.setChannel(Integer.valueOf(URLDecoder.decode(_params.get("channel"))));
                        HttpManager.init().oneYuanPayment(params, new BaseObserver<OneDollarWonPayResult>() {
                            @Override
                            protected void onHandleSuccess(OneDollarWonPayResult result) {
                                ToastUtils.getInstance().showToast("支付成功");
                                jumpHomePage();
                            }
                        });

                    } else {
                        // 支付失败
                        ToastUtils.getInstance().showToast("支付失败");
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.getInstance().showToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.getInstance().showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private String orderId;

    /**
     * Loads the result page path through WebViewControl; this activity is not finished here.
     */
    private void jumpHomePage() {
        WebViewControl.load(this, "/pages/onedollarwon/onedollarwon.html");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new intent. The WeChat SDK then
        // reads any pay result from it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
