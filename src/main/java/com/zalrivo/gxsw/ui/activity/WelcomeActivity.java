/*
 * Shows a full-screen splash for 1500 ms, then opens the main screen if the stored login flag is
 * set and the login screen otherwise.
 */
package com.zalrivo.gxsw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.util.SharedpfUtils;

/**
 * The anonymous Handler below holds a reference to the activity; the lint warning is silenced and
 * pending messages are cleared in onDestroy instead.
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void addViewLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        // What-code 1 is the only message handleMessage acts on; any other code is ignored.
        mHandler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends drops the pending message, so nothing opens.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (SharedpfUtils.getInstance(WelcomeActivity.this).isLogin()) {
                    gotoActivity(MainActivity.class, true);
                } else {
                    gotoActivity(LoginActivity.class, true);
                }
            }
        }
    };
}
