package com.zalrivo.gxsw;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.LoginParams;
import com.zalrivo.gxsw.model.LoginResult;
import com.zalrivo.gxsw.model.SendAuthCodeParams;
import com.zalrivo.gxsw.server.StubServer;
import com.zalrivo.gxsw.util.SharedpfUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the real MyApplication in Robolectric and the server stand-in behind the proxy
 * setting, started once for the run. Helpers wait for the app's background calls to come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    /** Before the application of the first test starts, so that its start-up calls reach the stand-in too. */
    @BeforeClass
    public static void startServer() {
        if (server == null) server = StubServer.start();
    }

    /** Each test has storage folders of its own, but FileProvider keeps the roots it first found for the process. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (10 s at most); a view not there yet counts as not yet. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException e) {
                last = e;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (last != null) throw last;
        fail("timed out waiting for " + what);
    }

    protected static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <A extends Activity> A open(Class<A> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the screen to start another one and returns its intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a phone in through the app's own service calls (005, then 001), as LoginActivity does. */
    protected static int login(String phone) {
        SendAuthCodeParams send = new SendAuthCodeParams();
        send.setPhone(CipherUtils.AESEncrypt(phone));
        AtomicInteger step = new AtomicInteger();
        HttpManager.init().sendAuthCode(send, new BaseObserver<Object>() {
            @Override
            protected void onHandleSuccess(Object o) {
                step.set(1);
            }
        });
        waitFor("the SMS code", () -> step.get() == 1);
        LoginParams params = new LoginParams();
        params.setUserName(phone);
        params.setAuthCode(server.lastSmsCode(phone));
        HttpManager.init().login(params, new BaseObserver<LoginResult>() {
            @Override
            protected void onHandleSuccess(LoginResult result) {
                GlobalData.userId = result.getUserId();
                step.set(2);
            }
        });
        waitFor("the login", () -> step.get() == 2);
        SharedpfUtils.getInstance(RuntimeEnvironment.getApplication()).setLoginState(true);
        SharedpfUtils.getInstance(RuntimeEnvironment.getApplication()).setUserId(GlobalData.userId);
        YoniClient.getInstance().setUserId(String.valueOf(GlobalData.userId));
        return GlobalData.userId;
    }
}
