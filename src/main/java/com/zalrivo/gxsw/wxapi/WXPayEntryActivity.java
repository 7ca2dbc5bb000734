/*
 * Receives WeChat payment results. initData creates the API and passes the launching intent to it,
 * onNewIntent forwards later intents, and onResp turns the payment result into a toast or an
 * EventBus post before closing. Its response handling is the same as PayActivity.onResp.
 */
package com.zalrivo.gxsw.wxapi;

import android.content.Intent;

import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:微信支付回调
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.wxpayentry;
    }

    @Override
    protected void addViewLayout() {

    }

    @Override
    protected void setData() {

    }

    /**
     * Requires initData to have created api; the latest intent is stored and handed to the SDK so
     * its response reaches onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onResp(BaseResp resp) {
        // Non-payment responses are ignored and leave the activity open; a user cancel and a
        // general error show the same recharge_failed toast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    EventBus.getDefault().post("微信支付成功");

                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    //支付失败
                    ToastUtils.getInstance().showToast(R.string.recharge_failed);

                    break;
            }
            // Every payment response finishes the activity, including codes that have no case
            // above.
            finish();
        }
    }

}
