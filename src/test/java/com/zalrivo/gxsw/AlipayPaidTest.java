/*
 * Runs payment flows with the Alipay SDK's result replaced by a Robolectric shadow that reports
 * success, then checks what each paid route does next: a lesson payment finishes with result 2000,
 * the one-yuan route opens its page and lowers stock, and an order payment brings Main up on the
 * Mall tab. Users log in first through AppTest.login so the payments run for a real account on the
 * server.
 */
package com.zalrivo.gxsw;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zalrivo.gxsw.ui.activity.MainActivity;
import com.zalrivo.gxsw.ui.activity.OneYuanPayment;
import com.zalrivo.gxsw.ui.fragment.MallFragment;
import com.zalrivo.gxsw.wxapi.PayActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Map;

import static com.zalrivo.gxsw.CourseDetailTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = AlipayPaidTest.PaidAlipay.class)
public class AlipayPaidTest extends AppTest {

    /** Alipay answers paid: the SDK step building payV2's Map (Robolectric cannot instrument PayTask). */
    @Implements(className = "com.alipay.sdk.m.u.l", isInAndroidSdk = false)
    public static class PaidAlipay {
        @Implementation
        protected static Map<String, String> a(@ClassName("com.alipay.sdk.m.s.a") Object task, String answer) {
            // Each call answers status 9000, whatever answer string it gets.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /** The shadow means another sandbox and server: stopping it points the proxy back at the previous one. */
    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the field lets AppTest.startServer start a fresh server for the next test
        // class.
        server = null;
    }

    @Test
    public void lessonPaidByAlipayConfirmsStep2() {
        login("13900000201");
        // PaymentTest's helpers pay lesson 103 on channel 1; 2000 is the result code the lesson
        // payment screen finishes with.
        assertEquals(2000, shadowOf(PaymentTest.finished(PaymentTest.lesson("103", 1))).getResultCode());
    }

    @Test
    public void oneYuanRoutePaysAndOpensItsPage() {
        login("13900000203");
        OneYuanPayment screen = open(OneYuanPayment.class, route("/pages/onedollarwon/payment.html?oid=%31&channel=1&num=2"));
        Intent page = nextStarted(screen);
        assertTrue(page.getStringExtra("_url").endsWith("/pages/onedollarwon/onedollarwon.html"));
        assertEquals("支付成功", toast());
        // Buying num=2 must leave stock 18 on the first one-yuan item of the server data.
        assertEquals(18, server.data().getJSONArray("oneYuan").getJSONObject(0).getIntValue("stock"));
    }

    // Job 13: the paid order brings the running Main back (as its launch mode and the intent's flags let Android) on the Mall tab.
    @Test
    public void orderRoutePaysAndOpensMall() throws Exception {
        login("13900000204");
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        PayActivity screen = open(PayActivity.class, route("/pages/payment/payment.html?orderId=A1001&channel=1"));
        Intent home = nextStarted(screen);
        assertEquals("支付成功", toast());
        // Main's declared launch mode decides where Android delivers the intent.
        int mode = screen.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode;
        int clearTopSingleTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // A non-standard launch mode, or both CLEAR_TOP and SINGLE_TOP set, sends the intent to
        // the running Main; for example standard mode with only CLEAR_TOP set makes a new
        // instance, which is then opened instead.
        boolean runningGetsIt = mode != ActivityInfo.LAUNCH_MULTIPLE || (home.getFlags() & clearTopSingleTop) == clearTopSingleTop;
        MainActivity main = runningGetsIt ? running.newIntent(home).get() : open(MainActivity.class, home);
        assertEquals(MallFragment.class, MainActivityTest.shown(main));
    }
}
