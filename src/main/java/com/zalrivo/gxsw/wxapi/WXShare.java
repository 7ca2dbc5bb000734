/*
 * Shares a web page to a WeChat chat through the WeChat SDK and turns the outcome into a bridge
 * answer for the page that asked. share reads title, description and url from the message,
 * installs a listener that maps success, failure and cancel to codes 0, -1 and -2 under the
 * message's responseId, then calls shareWebPage. shareWebPage registers a one-shot broadcast
 * receiver before sending the request, and that receiver reads the serialized Response and calls
 * the listener. The listener field is shared state, so setListener must run before shareWebPage.
 */
package com.zalrivo.gxsw.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.component.webview.components.CJShare;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * Description:微信分享网页，结果由WXEntryActivity广播回来
 */
public class WXShare extends CJShare.CJAbstractShare {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    public static final String EXTRA_RESULT = "result";

    /**
     * Created with signature checking on; registerApp is called again before each send.
     */
    private IWXAPI api;
    private OnResponseListener listener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Unregistering on the first broadcast makes each registration handle exactly one
            // share result; context here is the one kept by the base share class.
            context.unregisterReceiver(this);
            Response response = (Response) intent.getSerializableExtra(EXTRA_RESULT);
            // Any code other than success or user cancel is passed on as a failure with WeChat's
            // error string.
            if (response.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess();
            } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel();
            } else {
                listener.onFail(response.errStr);
            }
        }
    };

    public WXShare(Context context) {
        super(context);
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 分享网页给微信好友
     */
    public void shareWebPage(String title, String description, String url) {
        if (!api.isWXAppInstalled()) {
            // This early failure never registers the receiver, so nothing is left to unregister.
            listener.onFail("您还未安装微信客户端");
            return;
        }
        api.registerApp(APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string distinct between shares.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a chat with a friend rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The receiver is registered before sendReq so a fast reply from WeChat cannot arrive
        // before anything listens.
        context.registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
        api.sendReq(req);
    }

    /**
     * 页面的showShareMenu：{title, description, url}
     */
    @Override
    public void share(final WebViewMessage message, final IMessageCallback callback) {
        final String responseId = message.getResponseId();
        setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                callback.callbackWithId(responseId, 0, "分享成功", null);
            }

            @Override
            public void onFail(String msg) {
                callback.callbackWithId(responseId, -1, msg, null);
            }

            @Override
            public void onCancel() {
                callback.callbackWithId(responseId, -2, "分享已取消", null);
            }
        });
        JSONObject data = message.getData();
        shareWebPage(data.getString("title"), data.getString("description"), data.getString("url"));
    }

    /**
     * 微信返回结果，放在广播的extra "result"里
     */
    public static class Response implements Serializable {

        public int errCode;

        public String errStr;

        /**
         * Copies only the two fields needed, so the result can travel as a Serializable intent
         * extra.
         */
        public Response(BaseResp resp) {
            errCode = resp.errCode;
            errStr = resp.errStr;
        }
    }
}
