/*
 * Tests the settings screen: head upload, nickname, password, saving and logout, plus the nickname
 * editor reached from the Mine tab. fetch turns an HttpManager call into a blocking lookup by
 * passing null params and an observer that stores the result. The tests use it after a save to
 * read userInfo and getVipInfo back from the server. openSetting passes the current head and name
 * as extras. While the test is registered, EventBus strings posted during logout are collected in
 * events, in order.
 */
package com.zalrivo.gxsw;

import android.content.Intent;
import android.widget.RadioGroup;

import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.Userinfo;
import com.zalrivo.gxsw.ui.activity.LoginActivity;
import com.zalrivo.gxsw.ui.activity.MainActivity;
import com.zalrivo.gxsw.ui.activity.mine.EditNameActivity;
import com.zalrivo.gxsw.ui.activity.mine.SettingActivity;
import com.zalrivo.gxsw.util.SharedpfUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {

    /**
     * Strings received while registered, in arrival order; compared as a whole through toString.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * call receives (params, observer), so method references such as HttpManager.init()::userInfo
     * fit. A success whose value is null keeps the wait going.
     */
    static <T> T fetch(BiConsumer<Object, BaseObserver<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(null, new BaseObserver<T>() {
            @Override
            protected void onHandleSuccess(T t) {
                result.set(t);
            }
        });
        waitFor("the answer", () -> result.get() != null);
        return result.get();
    }

    static SettingActivity openSetting(String head, String name) {
        return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("head", head).putExtra("name", name));
    }

    // Job 19: the head uploads, 613 saves nickname, head and password; log out clears the login and tells Main.
    @Test
    public void settingSavesHeadNameAndPasswordThenLogsOut() throws Exception {
        login("13974000019");
        // A null head opens the screen with no current head image.
        SettingActivity a = openSetting(null, "用户0019");
        assertEquals("用户0019", text(a, R.id.editText_name_setting));
        // Reuses MemberTest.pick: the head row opens the picker, which is answered with the small
        // PNG, and the test waits for the upload dialog to close.
        MemberTest.pick(a, R.id.rl_setHead_setting);
        MemberTest.type(a, R.id.editText_name_setting, "新昵称");
        MemberTest.type(a, R.id.et_password, "pw1919");
        // The top-bar button saves nickname, head and password together; the screen closes once
        // the save succeeds.
        click(a, R.id.tv_sure_topbar);
        waitFor("613", a::isFinishing);
        assertEquals("保存成功", toast());
        Userinfo user = fetch(HttpManager.init()::userInfo);
        assertEquals("新昵称", user.getNickname());
        // The stored head is a server files URL, so what was saved is the upload's result, not the
        // local file.
        assertTrue(user.getHeadimg().contains("/server/files/"));
        // The password is read back through the VIP info call, not the user info call.
        assertEquals("pw1919", fetch(HttpManager.init()::getVipInfo).getPassword());

        // A second screen opened with the saved values is used for logout.
        SettingActivity b = openSetting(user.getHeadimg(), user.getNickname());
        EventBus.getDefault().register(this);
        try {
            click(b, R.id.bt_logOut_setting);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event must arrive: the list's string form holds a single entry.
        assertEquals("[退出登陆成功]", events.toString());
        assertFalse(SharedpfUtils.getInstance(b).isLogin());
        // Logout also resets GlobalData.userId to 0.
        assertEquals(0, GlobalData.userId);
        assertEquals(LoginActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    // A failed head upload shows the client's message and a save keeps the old head.
    @Test
    public void failedHeadUploadKeepsOldHead() throws Exception {
        login("13974000029");
        String old = "http://server.demo.example/server/files/0/old.png";
        // An upload URL on port 1 of localhost cannot connect, which produces the network-failure
        // toast checked below.
        YoniClient.getInstance().setResourceUrl("http://127.0.0.1:1/upload");
        SettingActivity a = openSetting(old, "老昵称");
        MemberTest.pick(a, R.id.rl_setHead_setting);
        assertEquals("网络连接失败", toast());
        // Saving after the failed upload must leave the server's head at the old URL.
        click(a, R.id.tv_sure_topbar);
        waitFor("613", a::isFinishing);
        assertEquals(old, fetch(HttpManager.init()::userInfo).getHeadimg());
    }

    // Job 20: Mine → 设置 → the nickname row opens the editor with the name; empty and 9 characters are refused;
    // a good name comes back into the field and 保存 stores it.
    @Test
    public void nicknameRowEditsName() {
        login("13974000020");
        MainActivity main = open(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.radioGroup_main)).getChildAt(3).performClick();
        waitFor("601", () -> "用户0020".equals(text(main, R.id.tv_name_mine)));
        click(main, R.id.rl_shezhi_mine);
        SettingActivity setting = open(SettingActivity.class, nextStarted(main));
        click(setting, R.id.rl_setName_setting);
        // The nickname row starts the editor for a result; its intent opens the editor and later
        // keys the answer.
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        EditNameActivity edit = open(EditNameActivity.class, asked.intent);
        assertEquals("用户0020", text(edit, R.id.et_edit_name));
        // Each pair is an input and its refusal: an empty name, and nine characters against the
        // eight-character limit the message states.
        String[][] cases = {{"", "请输入昵称"}, {"一二三四五六七八九", "昵称最长8位"}};
        for (String[] c : cases) {
            MemberTest.type(edit, R.id.et_edit_name, c[0]);
            click(edit, R.id.confirm_changeName);
            assertEquals(c[1], toast());
            assertFalse(edit.isFinishing());
        }
        MemberTest.type(edit, R.id.et_edit_name, "小明同学");
        click(edit, R.id.confirm_changeName);
        assertTrue(edit.isFinishing());
        // The editor's result code and intent are handed to the setting screen by hand, since no
        // real activity stack returns them.
        shadowOf(setting).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小明同学", text(setting, R.id.editText_name_setting));
        click(setting, R.id.tv_sure_topbar);
        waitFor("613", setting::isFinishing);
        assertEquals("小明同学", fetch(HttpManager.init()::userInfo).getNickname());
    }
}
