/*
 * Signs a user in either with a phone number plus an SMS code (type 1) or with a user name plus a
 * password (type 2), and both modes share one pair of input fields. The mode toggle rewrites the
 * hints, the second field's input type and the send button's visibility. The send button is
 * enabled only while the phone field holds 11 characters. Sending a code encrypts the phone, and
 * on success a 60-second countdown keeps the button disabled. A successful login stores the user
 * id in GlobalData, shared preferences and YoniClient before opening MainActivity.
 */
package com.zalrivo.gxsw.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.aframework.util.CipherUtils;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.global.MyApplication;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.LoginParams;
import com.zalrivo.gxsw.model.LoginResult;
import com.zalrivo.gxsw.model.SendAuthCodeParams;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.PhoneCheckUtils;
import com.zalrivo.gxsw.util.SharedpfUtils;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.util.UtilMethod;
import com.zalrivo.gxsw.widget.dialog.ForgetPasswordDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 功能：用户登录、注册页
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Login mode: 1 means SMS code and 2 means user name and password. It starts at 1 and only the
     * toggle in onClick changes it. It decides which validation runs and whether the second field
     * is sent as the auth code or as the password.
     */
    private int type = 1;
    private TextView mTypeLoginTv;//右上角的取值
    private TextView mTitleLoginTv;//页面顶部标题 内容
    private EditText mPhoneLoginEt;  //请输入手机号
    /**
     * In mode 2 this same field holds the password.
     */
    private EditText mSmsLoginEt;  //请输入短信验证码
    private TextView mSendLoginTv;//  发送短信的按钮取值
    private EditText mRecommendationCodeLoginEt;//推荐码输入框

    @Override
    protected int getLayoutId() {
        // ADJUST_NOTHING keeps the layout from resizing when the keyboard opens, and STATE_HIDDEN
        // keeps the keyboard closed when the page first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_login;
    }

    private void initView() {
        mPhoneLoginEt = findViewById(R.id.et_phone_login);
        mSmsLoginEt = findViewById(R.id.et_sms_login);
        mSendLoginTv= findViewById(R.id.tv_send_login);
        mSendLoginTv.setOnClickListener(this);
        mRecommendationCodeLoginEt = findViewById(R.id.et_recommendationCode_login);

        Button btLogin = findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);

        mTitleLoginTv = findViewById(R.id.tv_title_login);
        mTypeLoginTv = findViewById(R.id.tv_type_login);
        mTypeLoginTv.setOnClickListener(this);

        TextView mForgetPasswordTv=findViewById(R.id.tv_forgetPassword_login);
        mForgetPasswordTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initView();

        //把光标置位到已填好内容的尾部
        mPhoneLoginEt.setSelection(UtilMethod.getInstance().getTextViewText(mPhoneLoginEt).length());

        mSmsLoginEt.setSelection(UtilMethod.getInstance().getTextViewText(mSmsLoginEt).length());

        mRecommendationCodeLoginEt.setSelection(UtilMethod.getInstance().getTextViewText(mRecommendationCodeLoginEt).length());


        mPhoneLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Eleven characters is taken as a complete phone number, so the keyboard is hidden
                // and sending is allowed; any other length disables the button. Only the length is
                // checked here, and the format is checked again on click. Editing the phone during
                // a countdown can re-enable the button, but the next tick disables it again.
                if (UtilMethod.getInstance().getTextViewText(mPhoneLoginEt).length() == 11) {
                    UtilMethod.getInstance().hideKeyboard(mPhoneLoginEt);
                    mSendLoginTv.setClickable(true);
                    mSendLoginTv.setEnabled(true);
                } else {
                    mSendLoginTv.setClickable(false);
                    mSendLoginTv.setEnabled(false);
                }
            }
        });
    }

     @Override
     protected void setData(){
        rxPermission();
     }

    @Override
    protected void addViewLayout() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_login:
                // The button is disabled before validation and the request so a second tap cannot
                // send a duplicate code. Both failure paths turn it back on, and on success the
                // timer keeps it off.
                mSendLoginTv.setClickable(false);
                mSendLoginTv.setEnabled(false);

                final String phone = UtilMethod.getInstance().getTextViewText(mPhoneLoginEt);
                if (!PhoneCheckUtils.isPhoneLegal(phone)) {
                    UtilMethod.getInstance().editTextFocusable(mPhoneLoginEt);
                    ToastUtils.getInstance().showToast("请输入正确手机号码");
                    mSendLoginTv.setClickable(true);
                    mSendLoginTv.setEnabled(true);
                    return;
                }
                SendAuthCodeParams params = new SendAuthCodeParams();
                // Only the encrypted phone goes into this request, while login later passes the
                // unencrypted text to setUserName.
                params.setPhone(CipherUtils.AESEncrypt(phone));
                HttpManager.init().sendAuthCode(params, new BaseObserver<Object>(LoginActivity.this, true) {
                    @Override
                    protected void onHandleSuccess(Object data) {
                        // The countdown starts only after the server accepts the request.
                        timer.start();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        // 发送失败可以重新发送
                        mSendLoginTv.setClickable(true);
                        mSendLoginTv.setEnabled(true);
                    }
                });
                break;
            case R.id.bt_login:
                final String mobile = UtilMethod.getInstance().getTextViewText(mPhoneLoginEt);
                // Mode 1 requires a legal phone number; mode 2 requires only a non-empty user
                // name.
                if (type == 1) {
                    if (!PhoneCheckUtils.isPhoneLegal(mobile)) {
                        UtilMethod.getInstance().editTextFocusable(mPhoneLoginEt);
                        ToastUtils.getInstance().showToast("请输入正确手机号码");
                        return;
                    }
                } else if (type == 2) {
                    if (mobile.isEmpty()) {
                        UtilMethod.getInstance().editTextFocusable(mPhoneLoginEt);
                        ToastUtils.getInstance().showToast("请输入用户名");
                        return;
                    }
                }

                // The second field is required in both modes, and its toast names either the code
                // or the password depending on type.
                final String sms = UtilMethod.getInstance().getTextViewText(mSmsLoginEt);
                if (sms.isEmpty()) {
                    UtilMethod.getInstance().editTextFocusable(mSmsLoginEt);
                    ToastUtils.getInstance().showToast(type == 1 ? "请输入短信验证码" : "请输入密码");
                    return;
                }
                LoginParams loginParams = new LoginParams();
                loginParams.setAppInfo(MyApplication.getAppInfo());
                loginParams.setUserName(mobile);
                // The same text becomes the auth code in mode 1 and the password in mode 2; the
                // other setter is left unused.
                if (type == 1) {
                    loginParams.setAuthCode(sms);
                } else {
                    loginParams.setPassword(sms);
                }
                HttpManager.init().login(loginParams, new BaseObserver<LoginResult>(LoginActivity.this, true) {
                    @Override
                    protected void onHandleSuccess(LoginResult data) {
                        // The user id goes into the in-memory GlobalData, is saved with the login
                        // flag in shared preferences, and is passed to YoniClient as a string
                        // before the app moves to MainActivity.
                        GlobalData.userId = data.getUserId();
                        SharedpfUtils.getInstance(LoginActivity.this).setLoginState(true);
                        SharedpfUtils.getInstance(LoginActivity.this).setUserId(data.getUserId());
                        YoniClient.getInstance().setUserId(String.valueOf(GlobalData.userId));
                        gotoActivity(MainActivity.class, true);
                    }
                });
                break;
            case R.id.tv_forgetPassword_login:
                // Permissions are requested here and again before dialling. The dialog calls back
                // with a position, and only position 1 opens the dialer. ACTION_DIAL fills in the
                // number, but the user still has to place the call.
                rxPermission();

                ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog(this, (pos) -> {
                    if (pos == 1) {
                        rxPermission();
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:0532-12345678"));
                        startActivity(dialIntent);
                    }
                });
                forgetPasswordDialog.show();
                break;
            case R.id.tv_type_login:
                // Toggling swaps the title and toggle text and changes the hints. It masks the
                // second field as a password in mode 2, or switches it to a phone keypad in mode
                // 1, and hides the send button in password mode. Text already typed in the fields
                // is kept.
                switch (type) {
                    case 1:
                        type = 2;
                        mTitleLoginTv.setText("用户密码登录");
                        mTypeLoginTv.setText("验证码登录");

                        mSmsLoginEt.setHint("请输入密码");
                        mPhoneLoginEt.setHint("请输入您的用户名");

                        mSmsLoginEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mSendLoginTv.setVisibility(View.GONE);
                        break;
                    case 2:
                        type = 1;
                        mTitleLoginTv.setText("验证码登录");
                        mTypeLoginTv.setText("用户密码登录");

                        mSmsLoginEt.setHint("请输入验证码");
                        mPhoneLoginEt.setHint("请输入您的手机号");

                        mSmsLoginEt.setInputType(InputType.TYPE_CLASS_PHONE);
                        mSendLoginTv.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    /**
     * Counts down 60 s in 1 s ticks, and integer division shows whole seconds: 45,500 ms left
     * shows 45秒. Each tick re-disables the button, and onFinish restores the send text, the app
     * colour and clickability.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mSendLoginTv.setText(millisUntilFinished / 1000 + "秒");
            mSendLoginTv.setTextColor(Color.parseColor("#666666"));
            mSendLoginTv.setClickable(false);
            mSendLoginTv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mSendLoginTv.setEnabled(true);
            mSendLoginTv.setClickable(true);
            mSendLoginTv.setText("发送");
            mSendLoginTv.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.gxsw));
        }
    };

    /**
     * Requests READ_PHONE_STATE and CALL_PHONE. The granted flag from onNext is ignored, so the
     * page carries on whether or not they are granted, and only errors are logged.
     */
    private void rxPermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.e(e, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        timer.cancel();
    }
}
