/*
 * Starts payment for one order: it reads an order id and a channel from the activity parameters
 * and asks the server for payment data (step 1). It then pays through Alipay when the channel is
 * 1, or through WeChat for any other value. Alipay runs on a worker thread and reports back
 * through myHandler, which on status 9000 sends a step 2 request and returns to MainActivity.
 * WeChat results arrive in onResp through the IWXAPI handler, which initData creates and
 * onNewIntent relies on.
 */
package com.zalrivo.gxsw.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.orderpay.DoOrderPaymentIn;
import com.zalrivo.gxsw.model.orderpay.DoOrderPaymentOut;
import com.zalrivo.gxsw.ui.activity.MainActivity;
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

/**
 * Description:支付（支付宝/微信）
 */

public class PayActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * WeChat API bound to WXShare.APP_ID; created in initData and reused by onNewIntent to pass
     * each new intent to this handler.
     */
    private IWXAPI api;
    /**
     * Message codes for myHandler: SDK_PAY_FLAG carries an Alipay payment result map,
     * SDK_AUTH_FLAG an authorization result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Parsed payment channel, kept so the asynchronous server callback can choose Alipay (1) or
     * WeChat (any other value).
     */
    private int channel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;

    }

    @Override
    protected void addViewLayout() {

    }

    @Override
    protected void setData() {

    }

    /**
     * When the activity is reused, the new intent replaces the stored one and goes to the WeChat
     * API so a payment response reaches onResp; api must already have been set by initData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(PayActivity.this, WXShare.APP_ID);
        // Handling the launching intent lets a WeChat callback that started this activity reach
        // onResp.
        api.handleIntent(getIntent(), this);
        Log.e("test",URLDecoder.decode(_params.get("orderId")));
        Log.e("test",URLDecoder.decode(_params.get("channel")));
        // Both parameters are URL-decoded before use, and channel must parse as an integer: "1"
        // selects Alipay, "2" selects WeChat, and a non-numeric value throws NumberFormatException
        // here.
        channel=Integer.valueOf(URLDecoder.decode(_params.get("channel")));
        DoOrderPaymentIn doOrderPaymentIn=new DoOrderPaymentIn();
        // Step 1 asks the server for the channel-specific payment data used in the callback below.
        doOrderPaymentIn.setStep(1);
        doOrderPaymentIn.setOrderId(URLDecoder.decode(_params.get("orderId")));
        doOrderPaymentIn.setChannel(Integer.valueOf(URLDecoder.decode(_params.get("channel"))));
        HttpManager.init().doOrderPayment(doOrderPaymentIn, new BaseObserver<DoOrderPaymentOut>() {
            @Override
            protected void onHandleSuccess(final DoOrderPaymentOut doOrderPaymentOut) {
                // When the payload for the chosen channel is null, no payment starts and the
                // activity stays open.
                if (doOrderPaymentOut!=null){
                    if (channel==1){
                        if (doOrderPaymentOut.getPayInfo().getAli_pay_app()!=null){
                            ToastUtils.getInstance().showToast("支付宝");

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        PayTask payTask = new PayTask(PayActivity.this);
                                        // payV2 blocks until the Alipay flow ends and then returns
                                        // its result map.
                                        Map<String, String> result = payTask.payV2(doOrderPaymentOut.getPayInfo().getAli_pay_app().getOrderInfo(), true);

                                        // The result is handed to myHandler so toasts and
                                        // navigation run on the handler's thread, not on this
                                        // worker.
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        myHandler.sendMessage(msg);
                                    }catch (Exception e){
                                        Logger.e(e,e.getMessage());
                                        // 调用失败按支付失败处理
                                        myHandler.sendEmptyMessage(SDK_PAY_FLAG);
                                    }

                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }else {
                        if (doOrderPaymentOut.getPayInfo().getWx_pay_app()!=null){
                            ToastUtils.getInstance().showToast("微信");
                            // Each PayReq field is copied unchanged from the server's payload;
                            // sendReq hands the request to WeChat, whose answer comes back through
                            // onResp.
                            final PayReq req = new PayReq();
                            req.appId = doOrderPaymentOut.getPayInfo().getWx_pay_app().getAppid();
                            req.partnerId = doOrderPaymentOut.getPayInfo().getWx_pay_app().getPartnerid();
                            req.prepayId = doOrderPaymentOut.getPayInfo().getWx_pay_app().getPrepayid();
                            req.packageValue = doOrderPaymentOut.getPayInfo().getWx_pay_app().getPackage_();
                            req.nonceStr = doOrderPaymentOut.getPayInfo().getWx_pay_app().getNoncestr();
                            req.timeStamp = doOrderPaymentOut.getPayInfo().getWx_pay_app().getTimestamp();
                            req.sign = doOrderPaymentOut.getPayInfo().getWx_pay_app().getSign();
                            api.sendReq(req);
                        }
                    }

                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        // Runs on the thread that constructed the activity, because the no-argument Handler binds
        // to that thread's Looper, so toasts and startActivity are allowed here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a 9000 status, a step 2 request with the same decoded order id and
                        // channel is sent; the user sees success and returns to MainActivity only
                        // when that request succeeds.
                        DoOrderPaymentIn doOrderPaymentIn=new DoOrderPaymentIn();
                        doOrderPaymentIn.setStep(2);
                        doOrderPaymentIn.setOrderId(URLDecoder.decode(_params.get("orderId")));
                        doOrderPaymentIn.setChannel(Integer.valueOf(URLDecoder.decode(_params.get("channel"))));
                        HttpManager.init().doOrderPayment(doOrderPaymentIn, new BaseObserver<DoOrderPaymentOut>() {
                            @Override
                            protected void onHandleSuccess(DoOrderPaymentOut doOrderPaymentOut) {
                                ToastUtils.getInstance().showToast("支付成功");
                                Intent intent = new Intent(PayActivity.this, MainActivity.class);
                                // 回到主页
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // CLEAR_TOP removes activities above an existing MainActivity, and
                                // the extra tells it the launch came from a payment; this activity
                                // does not call finish on this path.
                                intent.putExtra(MainActivity.EXTRA_FROM_PAYMENT, true);
                                startActivity(intent);
                            }
                        });

                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.getInstance().showToast("支付失败");
                        // Any status other than 9000 ends this activity after the failure toast.
                        finish();

                    }
                    break;
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Authorization counts as successful only when the status is 9000 and the
                    // result code is 200; both toasts show the auth code.
                    String authStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.getInstance().showToast("授权成功\n"
                                + String.format("authCode:%s", authResult.getAuthCode()));

                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.getInstance().showToast("授权失败"
                                + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 微信请求回调
     */
    @Override
    public void onReq(BaseReq req) {
    }
    /**
     * 微信支付结果回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled; a response of any other type leaves this activity
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);
                    break;
                // Success is announced on the default EventBus as a plain string, so subscribers
                // must match that exact text; no toast is shown in this case.
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    EventBus.getDefault().post("微信支付成功");

                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    //支付失败
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);

                    break;
            }
            // Every payment response finishes the activity, including error codes that have no
            // case above.
            finish();
        }
    }

}
