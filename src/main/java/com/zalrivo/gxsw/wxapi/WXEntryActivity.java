/*
 * Receives WeChat SDK callbacks, wraps each response in a WXShare.Response, broadcasts it with
 * ACTION_SHARE_RESPONSE and then closes. In both onCreate and onNewIntent, an intent that the API
 * does not recognise closes the activity at once.
 */
package com.zalrivo.gxsw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivo.gxsw.R;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Description:微信回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayentry);
        Logger.i("WXEntryActivity");
        WXShare share = new WXShare(this);
        api = share.getApi();
        // An exception from handleIntent is only logged, which leaves the activity open instead of
        // finishing it.
        try {
            boolean handleIntent = api.handleIntent(getIntent(), this);
            if (!handleIntent) {
                finish();
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("onNewIntent");
        setIntent(intent);
        boolean handleIntent = api.handleIntent(intent, this);
        if (!handleIntent) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Listeners receive the wrapped response under EXTRA_RESULT, and finish follows so this
        // screen closes after delivery.
        Intent intent = new Intent(WXShare.ACTION_SHARE_RESPONSE);
        WXShare.Response response = new  WXShare.Response(resp);
        intent.putExtra(WXShare.EXTRA_RESULT, response);
        sendBroadcast(intent);
        finish();
    }
}
