/*
 * Checks the payment failure paths and the WeChat callback screens. lesson opens
 * LessionPayActivity with a course and payment_type, and finished waits until a screen is closing.
 * Each failure case then checks the result code and the toast. weChat turns a response into a
 * Bundle and sends it through the SDK's MMessageActV2. It then takes the intent recorded by the
 * application shadow and opens the entry screen with it. Strings the pay screen posts on EventBus
 * land in event, and the share answer is read from the application's broadcast intents.
 */
package com.zalrivo.gxsw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalrivo.gxsw.ui.activity.LessionPayActivity;
import com.zalrivo.gxsw.ui.activity.OneYuanPayment;
import com.zalrivo.gxsw.wxapi.PayActivity;
import com.zalrivo.gxsw.wxapi.WXEntryActivity;
import com.zalrivo.gxsw.wxapi.WXPayEntryActivity;
import com.zalrivo.gxsw.wxapi.WXShare;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.zalrivo.gxsw.CourseDetailTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {

    /**
     * Last String posted on EventBus while this instance is registered; only onEvent writes it.
     */
    private String event;

    @Subscribe
    public void onEvent(String posted) {
        event = posted;
    }

    /**
     * Builds the LessionPayActivity intent; the course goes into "course_id" and the channel into
     * "payment_type".
     */
    static LessionPayActivity lesson(String course, int channel) {
        return open(LessionPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), LessionPayActivity.class)
                .putExtra("course_id", course).putExtra("payment_type", channel));
    }

    /**
     * Returns the same screen so the call can be wrapped directly around open or lesson.
     */
    static <A extends Activity> A finished(A screen) {
        waitFor("the screen to close", screen::isFinishing);
        return screen;
    }

    /** The real Alipay SDK answers 5000 (repeat request) in this host: each payment screen fails and closes. */
    @Test
    public void unpaidAlipayOrShortCoinsFail() {
        login("13900000202");
        // The same course with payment_type 1 here and 3 further down fails in both cases, each
        // leaving RESULT_CANCELED but with a different toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finished(lesson("103", 1))).getResultCode());
        assertEquals("支付失败", toast());
        finished(open(PayActivity.class, route("/pages/payment/payment.html?orderId=A1002&channel=1")));
        assertEquals("支付失败", toast());
        finished(open(OneYuanPayment.class, route("/pages/onedollarwon/payment.html?oid=1&channel=1")));
        assertEquals("支付失败", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finished(lesson("103", 3))).getResultCode());
        assertEquals("消费币余额不足", toast());
    }

    /** The intent WeChat sends back to one of the app's entry screens. */
    static Intent weChat(Class<?> screen, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Fixed token entry added beside the fields that resp.toBundle wrote.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = screen.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity from the application context; the shadow records that start, and
        // its intent is returned for opening the entry screen.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatAnswersReachTheApp() {
        // Registration covers only the pay step and is undone in finally, so a failed assertion
        // does not leave this instance subscribed.
        EventBus.getDefault().register(this);
        try {
            finished(open(WXPayEntryActivity.class, weChat(WXPayEntryActivity.class, new PayResp())));
            assertEquals("微信支付成功", event);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // ERR_USER_CANCEL is -2 in the SDK; that value must come through unchanged in the
        // broadcast's WXShare.Response.
        share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        finished(open(WXEntryActivity.class, weChat(WXEntryActivity.class, share)));
        // The first broadcast the application sent in this test carries the share answer.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_wx_share_response", sent.getAction());
        assertEquals(-2, ((WXShare.Response) sent.getSerializableExtra("result")).errCode);
        // Opened with no WeChat data at all, the entry screen still closes.
        finished(open(WXEntryActivity.class));
    }
}
