/*
 * Exercises the splash and login screens: the splash routes by the saved login flag after its
 * delay, SMS login runs the send button's countdown, the corner switch allows name and password
 * login, forgot-password offers a dial action, and the form refuses bad input with toasts. Text
 * goes in as key events so the screen's own input handling runs, and the main looper's clock is
 * advanced with idleFor so delays of 1.5 s and 60 s are checked without real waiting.
 */
package com.zalrivo.gxsw;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.ui.activity.LoginActivity;
import com.zalrivo.gxsw.ui.activity.MainActivity;
import com.zalrivo.gxsw.ui.activity.WelcomeActivity;
import com.zalrivo.gxsw.util.SharedpfUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Advances the main looper's clock by ms, running every task posted to fall due within it.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String startedClass(WelcomeActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each check sees only starts
        // since the previous one; null means nothing started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static LoginActivity openLogin() {
        // Both permissions are granted before the screen is created, so any check it makes on
        // start finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        return open(LoginActivity.class);
    }

    /** Types key by key, through the field's own key listener as a keyboard does. */
    private static void type(LoginActivity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Clearing first makes each call replace the text instead of appending to it.
        field.setText("");
        // The virtual keyboard map turns each character into down and up events, which go through
        // the field's key listener and text watchers.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
            field.dispatchKeyEvent(key);
    }

    private static String toastOf(LoginActivity screen, int id) {
        // Resetting makes toast() return null unless this click shows a toast, so an earlier
        // message cannot pass.
        ShadowToast.reset();
        click(screen, id);
        return toast();
    }

    private static int loginLandsOnMain(LoginActivity screen) {
        click(screen, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The saved login flag and user id must match the id the login response put into
        // GlobalData.
        assertTrue(SharedpfUtils.getInstance(screen).isLogin());
        assertEquals(GlobalData.userId, SharedpfUtils.getInstance(screen).getUserId());
        return GlobalData.userId;
    }

    // Job 1: the application's service address; the splash opens Login after 1.5 s, Main once logged in, nothing once left.
    @Test
    public void welcomeRoutesByLoginState() {
        assertEquals("http://service.demo.example/", GlobalData.mainServiceUrl);
        WelcomeActivity splash = open(WelcomeActivity.class);
        // At 1400 ms nothing has started; another 100 ms reaches 1500 ms and Login starts while
        // the splash finishes.
        idleFor(1400);
        assertNull(startedClass(splash));
        idleFor(100);
        assertEquals(LoginActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
        // With the login flag saved, the next splash goes to Main after the same delay.
        SharedpfUtils.getInstance(splash).setLoginState(true);
        splash = open(WelcomeActivity.class);
        idleFor(1500);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        // back during the splash: nothing opens after it
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.get().onBackPressed();
        // Backing out and destroying before the delay ends must drop the pending start.
        left.pause().stop().destroy();
        idleFor(1500);
        assertNull(startedClass(left.get()));
    }

    // Job 2: 11 digits enable send, the code from the SMS stand-in logs in, countdown ends after 60 s.
    @Test
    public void smsCodeLogin() {
        LoginActivity screen = openLogin();
        TextView send = screen.findViewById(R.id.tv_send_login);
        // Ten digits keep send disabled; the eleventh enables it.
        type(screen, R.id.et_phone_login, "1390000000");
        assertFalse(send.isEnabled());
        type(screen, R.id.et_phone_login, "13900000002");
        assertTrue(send.isEnabled());
        click(screen, R.id.tv_send_login);
        // Send stays disabled while its label counts down in seconds.
        waitFor("the countdown", () -> send.getText().toString().endsWith("秒"));
        assertFalse(send.isEnabled());
        // Sixty seconds of looper time end the countdown, restoring the label and enabling send.
        idleFor(60000);
        assertTrue(send.isEnabled() && send.getText().toString().equals("发送"));
        // The code is read from the server's record of the last SMS sent to that phone.
        type(screen, R.id.et_sms_login, server.lastSmsCode("13900000002"));
        // A new phone gets an id above 10001, the id the demo user logs in with below.
        assertTrue(loginLandsOnMain(screen) > 10001);
    }

    // Job 3: the corner switch to user name + password logs the demo user in; the name is typed with letters.
    @Test
    public void passwordLogin() {
        LoginActivity screen = openLogin();
        // Switching to name and password mode hides the send button.
        click(screen, R.id.tv_type_login);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_send_login).getVisibility());
        type(screen, R.id.et_phone_login, "demo");
        type(screen, R.id.et_sms_login, "123456");
        assertEquals(10001, loginLandsOnMain(screen));
    }

    // Job 4: forgot password: cancel closes, choice 1 dials the service number.
    @Test
    public void forgotPasswordDials() {
        LoginActivity screen = openLogin();
        click(screen, R.id.tv_forgetPassword_login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel_forgetPassword).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(screen, R.id.tv_forgetPassword_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_forgetPassword).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0532-12345678", dial.getDataString());
    }

    // The form's checks: wrong phone (send and login), a failed send, empty code, empty user name, empty password;
    // send stays usable after a refused number or a failed request.
    @Test
    public void formChecks() {
        LoginActivity screen = openLogin();
        // The number has 11 digits but is still refused, so the check is more than a length test.
        type(screen, R.id.et_phone_login, "12345678901");
        assertEquals("请输入正确手机号码", toastOf(screen, R.id.tv_send_login));
        assertTrue(screen.findViewById(R.id.tv_send_login).isEnabled());
        assertEquals("请输入正确手机号码", toastOf(screen, R.id.bt_login));
        type(screen, R.id.et_phone_login, "13900000003");
        // The server is set to fail requests and restored in finally so later tests find it
        // working.
        server.down(true);
        try {
            click(screen, R.id.tv_send_login);
            waitFor("the failed send", () -> "网络连接失败".equals(toast()));
        } finally {
            server.down(false);
        }
        // Send is usable again after the failed request, while login still needs a code.
        assertTrue(screen.findViewById(R.id.tv_send_login).isEnabled());
        assertEquals("请输入短信验证码", toastOf(screen, R.id.bt_login));
        click(screen, R.id.tv_type_login);
        // In password mode an empty name is refused first, then an empty password.
        type(screen, R.id.et_phone_login, "");
        assertEquals("请输入用户名", toastOf(screen, R.id.bt_login));
        type(screen, R.id.et_phone_login, "demo");
        assertEquals("请输入密码", toastOf(screen, R.id.bt_login));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The refused number never reached the server, so no code was recorded for it.
        assertNull(server.lastSmsCode("12345678901"));
    }
}
