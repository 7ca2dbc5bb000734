/*
 * Hosts the app's four main tabs by swapping fragments in one container as the bottom radio group
 * changes, and checks for an app update when it starts. setData depends on the lists that initData
 * creates, so initData must run first. Tab changes can come from the radio group, from the home
 * fragment's buttons or from a return after payment. Each of them sets tarIndex and calls
 * changeFragment, which compares it with curIndex. A string event on the main thread can close the
 * activity.
 */
package com.zalrivo.gxsw.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.gxsw.BuildConfig;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.CheckUpdateParams;
import com.zalrivo.gxsw.model.CheckUpdateResult;
import com.zalrivo.gxsw.ui.base.BaseActivity;
import com.zalrivo.gxsw.ui.fragment.CourseFragment;
import com.zalrivo.gxsw.ui.fragment.HomeFragment;
import com.zalrivo.gxsw.ui.fragment.MallFragment;
import com.zalrivo.gxsw.ui.fragment.MineFragment;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.widget.dialog.ConfirmDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_FROM_PAYMENT = "from_payment";

    /**
     * Static flag for the double-press back exit: it is set on the first press and a timer clears
     * it 2000 ms later.
     */
    private static boolean isExit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private RadioGroup mMainRadioGroup;
    private ArrayList<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    /**
     * curIndex is the index in mFragments of the fragment now shown and tarIndex is the one to
     * switch to; changeFragment acts only when they differ.
     */
    private int curIndex;
    private int tarIndex;
    private ArrayList<RadioButton> mRadioButtons;

    @Override
    protected void addViewLayout() {
        // This registration is paired with the unregister in onDestroy; without it onMainEvent
        // would receive nothing.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        this.mMainRadioGroup = findViewById(R.id.radioGroup_main);
    }

    @Override
    protected void initData() {
        YoniClient.getInstance().setUserId(String.valueOf(GlobalData.userId));
        this.initView();
        this.mMainRadioGroup.setOnCheckedChangeListener(this);
        this.mFragments = new ArrayList<>();
        this.mRadioButtons = new ArrayList<>();
        this.mFragmentManager = this.getSupportFragmentManager();
        // Buttons are stored in child order, so a button's position is its tab index and must
        // match the order of fragments in setData; every child is cast, so the group may hold only
        // RadioButtons.
        for (int i = 0; i < this.mMainRadioGroup.getChildCount(); i++) {
            this.mRadioButtons.add((RadioButton) this.mMainRadioGroup.getChildAt(i));
        }
    }

    @Override
    protected void setData() {
        // Checking the first button fires onCheckedChanged while mFragments is still empty;
        // nothing breaks because tarIndex and curIndex are both 0, so changeFragment skips the
        // transaction.
        this.mRadioButtons.get(0).setChecked(true);

        HomeFragment fragment = new HomeFragment();

        // List order fixes the tab indexes: 0 home, 1 mall, 2 course, 3 mine. Only the home
        // fragment is added now; each of the others is added when it is first selected.
        this.mFragments.add(fragment);
        this.mFragments.add(new MallFragment());
        this.mFragments.add(new CourseFragment());
        this.mFragments.add(new MineFragment());
        FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
        transaction.add(R.id.placeholder_main, this.mFragments.get(0));
        transaction.commit();
        this.curIndex = 0;
        checkUpdate();

        //监听，导航tab切换
        fragment.setOnButtonClick((view, index) -> {
            //分发事件
            tarIndex = index;
            // Checking the button afterwards makes onCheckedChanged call changeFragment again,
            // which finds curIndex already equal to index and does nothing.
            changeFragment();
            mRadioButtons.get(index).setChecked(true);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean fromPayment = intent.getBooleanExtra(EXTRA_FROM_PAYMENT, false);
        // Returning with the payment extra selects tab 1, the mall. Checking the button already
        // switches through onCheckedChanged, so the following changeFragment call finds nothing to
        // do.
        if (fromPayment) {
            this.tarIndex = 1;
            this.mRadioButtons.get(this.tarIndex).setChecked(true);
            changeFragment();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Sends this build's app id and version code, and the server's reply decides whether an
        // update is offered.
        CheckUpdateParams checkUpdateParams = new CheckUpdateParams();
        checkUpdateParams.setAppId(BuildConfig.APP_ID);
        checkUpdateParams.setAppVerCode(String.valueOf(BuildConfig.VERSION_CODE));
        HttpManager.init().checkUpdate(checkUpdateParams, new BaseObserver<CheckUpdateResult>() {
            @Override
            protected void onHandleSuccess(CheckUpdateResult result) {
                if (result != null) {
                    // An update is offered only when needUpdate is 1 and a URL is present; an
                    // empty URL gives a toast instead of a dialog.
                    if (result.getNeedUpdate() == 1) {
                        if (!StringUtils.isEmpty(result.getUrl())) {
                            showUpdateDialog(result.getUrl(), result.getDesc(), result.getForce());
                        } else {
                            ToastUtils.getInstance().showToast("更新地址为空");
                        }
                    }
                }
            }
        });
    }


    /**
     * 显示更新alert框
     *
     * @param downloadUrl 版本地址
     * @param content     描述
     * @param forceValue  是否强制更新
     */
    private void showUpdateDialog(String downloadUrl, String content, Integer forceValue) {
        // The URL is opened with ACTION_VIEW, so whichever installed app handles that URL does the
        // download.
        Intent updateIntent = new Intent();
        updateIntent.setData(Uri.parse(downloadUrl));
        updateIntent.setAction(Intent.ACTION_VIEW);

        ConfirmDialog dialog = null;
        // A force value of 0 gives an optional update and 1 a forced one; any other value shows no
        // dialog.
        switch (forceValue) {
            case 0://不强制更新
                dialog = new ConfirmDialog(this, which -> {
                    // Only button value 1 opens the URL; any other value starts nothing.
                    if (which == 1) {
                        startActivity(updateIntent);
                    }
                }).setCancleBtnText("取消").setSureBtnText("确认").setTitle("检测到新版本是否更新？");
                if (!StringUtils.isEmpty(content)) {
                    dialog.setContent(content);
                }
                dialog.setCancelable(false);
                dialog.show();
                break;
            case 1://强制更新
                // This listener ignores which button was pressed, the cancel button is hidden and
                // the dialog is not cancelable, so every callback opens the update URL.
                dialog = new ConfirmDialog(this, which -> {
                    startActivity(updateIntent);
                }).setSureBtnText("确认").setTitle("检测到新版本请更新");
                if (!StringUtils.isEmpty(content)) {
                    dialog.setContent(content);
                }
                dialog.cancelVisibility(View.GONE).setCancelable(false);
                dialog.show();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a back press at 0 ms sets the flag and shows a toast; another press before
            // 2000 ms finishes the activity, while a press after the timer has cleared the flag
            // starts over.
            if (!isExit) {
                isExit = true;
                ToastUtils.getInstance().showToast("再按一次退出程序");
                Timer tExit = new Timer();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }

                }, 2000);
            } else {
                finish();
            }
            // Returning true consumes the back press, so the default handling does not finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Finds the checked id's index by scanning the stored buttons; if no id matches, tarIndex
        // keeps its old value.
        for (int i = 0; i < this.mRadioButtons.size(); i++) {
            RadioButton radioButton = this.mRadioButtons.get(i);
            if (radioButton.getId() == checkedId) {
                this.tarIndex = i;
                // Selecting tab 3 posts a string event so subscribers can refresh. This activity
                // also receives it in onMainEvent and ignores it.
                if (this.tarIndex == 3) {
                    EventBus.getDefault().post("刷新我的");
                }
                break;
            }
        }
        changeFragment();

    }

    /**
     * 切换页面
     */
    private void changeFragment() {
        // The current fragment is hidden, never removed, so each tab keeps its views and state.
        // The target is shown if it is already added, and otherwise added to the container on
        // first use.
        if (this.curIndex != this.tarIndex) {
            Fragment curFragment = this.mFragments.get(this.curIndex);
            Fragment tarFragment = this.mFragments.get(this.tarIndex);
            FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
            if (tarFragment.isAdded()) {
                transaction.hide(curFragment).show(tarFragment);
            } else {
                transaction.hide(curFragment).add(R.id.placeholder_main, tarFragment);
            }
            transaction.commit();
            this.curIndex = this.tarIndex;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.getInstance().cancel();
        // This unregister pairs with the registration in addViewLayout, so EventBus stops
        // delivering to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on EventBus, on the main thread. Only the logout-success
     * message closes the activity, and any exception is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(String event) {
        try {
            if (event != null) {
                if (event.equals("退出登陆成功")) {
                    finish();
                }
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }
}
