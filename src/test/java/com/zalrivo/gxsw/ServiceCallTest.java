/*
 * Tests the HTTP layer against the server: how BaseObserver handles success, refusal and an
 * optional message, and how HttpManager signs and encrypts requests. The first test shares one
 * counter across three calls and compares it and the latest toast after each call. The second test
 * calls HttpManager's private process method by reflection to get a signed ServiceParams. It
 * builds its own Retrofit MainDao on GlobalData.mainServiceUrl so it can post altered copies, then
 * checks the server's messages and the SMS codes the server recorded.
 */
package com.zalrivo.gxsw;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.http.MainDao;
import com.zalrivo.gxsw.model.LoginParams;
import com.zalrivo.gxsw.model.LoginResult;
import com.zalrivo.gxsw.model.SendAuthCodeParams;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;

public class ServiceCallTest extends AppTest {

    /**
     * Wraps a phone value, encrypted or plain, in the auth-code params.
     */
    private static SendAuthCodeParams phone(String phone) {
        SendAuthCodeParams params = new SendAuthCodeParams();
        params.setPhone(phone);
        return params;
    }

    // BaseObserver: code 0 succeeds silently; another code toasts the server's message; with a message, both.
    @Test
    public void observerBranches() {
        // One counter spans all three calls: it must read 1 after the first, stay 1 after the
        // refused login, and reach 2 after the third.
        AtomicInteger done = new AtomicInteger();
        SendAuthCodeParams send = phone(CipherUtils.AESEncrypt("13900000006"));
        HttpManager.init().sendAuthCode(send, new BaseObserver<Object>() {
            @Override
            protected void onHandleSuccess(Object o) {
                done.incrementAndGet();
            }
        });
        waitFor("the success", () -> done.get() == 1);
        assertNull(toast());
        LoginParams wrong = new LoginParams();
        // "x" is not a code the server sent, so the login is refused and its onHandleSuccess never
        // runs.
        wrong.setUserName("13900000006");
        wrong.setAuthCode("x");
        HttpManager.init().login(wrong, new BaseObserver<LoginResult>() {
            @Override
            protected void onHandleSuccess(LoginResult result) {
                done.incrementAndGet();
            }
        });
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertEquals(1, done.get());
        // Passing a string to the observer's constructor is what adds a toast on success here.
        HttpManager.init().sendAuthCode(send, new BaseObserver<Object>("发送") {
            @Override
            protected void onHandleSuccess(Object o) {
                done.incrementAndGet();
            }
        });
        waitFor("success and its message", () -> done.get() == 2 && "验证码已发送".equals(toast()));
    }

    // The server checks HttpManager's sign (a changed timestamp is refused) and reads the AES phone (plain is not).
    @Test
    public void serverReadsSignAndAesPhone() throws Exception {
        // process is private and takes a service code and a params object; reflection lets the
        // test get the signed request before anything is posted.
        Method process = HttpManager.class.getDeclaredMethod("process", String.class, Object.class);
        process.setAccessible(true);
        MainDao dao = new Retrofit.Builder().baseUrl(GlobalData.mainServiceUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(MainDao.class);
        ServiceParams request = (ServiceParams) process.invoke(HttpManager.init(), GlobalData.Service.SEND_AUTH_CODE,
                phone(CipherUtils.AESEncrypt("13900000007")));
        // Appending "1" changes the timestamp after signing, so the sign no longer matches; for
        // example "T" becomes "T1".
        request.setTimestamp(request.getTimestamp() + "1");
        ServiceResult<Object> refused = dao.sendAuthCode(JSON.toJSONString(request)).blockingFirst();
        assertEquals("签名错误", refused.getMessage());
        // A refused request must not lead the server to send a code.
        assertNull(server.lastSmsCode("13900000007"));
        // Dropping the last character restores the signed timestamp exactly, so the same request
        // now passes with code 0.
        request.setTimestamp(request.getTimestamp().substring(0, request.getTimestamp().length() - 1));
        assertEquals(0, dao.sendAuthCode(JSON.toJSONString(request)).blockingFirst().getCode());
        assertNotNull(server.lastSmsCode("13900000007"));
        // The phone goes in unencrypted, and the service code is given literally instead of
        // through GlobalData.Service.
        request = (ServiceParams) process.invoke(HttpManager.init(), "005", phone("13900000008"));
        assertEquals("手机号无法解析", dao.sendAuthCode(JSON.toJSONString(request)).blockingFirst().getMessage());
    }
}
