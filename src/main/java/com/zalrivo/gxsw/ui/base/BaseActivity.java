/*
 * Base class for the app's screens. onCreate applies an immersive status bar, sets the layout from
 * getLayoutId, then calls addViewLayout, initData and setData in that order, so each step can rely
 * on views added by the steps before it. It also provides gotoActivity helpers that start another
 * screen and optionally finish this one. A touch outside the focused text field hides the soft
 * keyboard.
 */
package com.zalrivo.gxsw.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrivo.gxsw.util.StatusBarUtil;

/**
 * BaseActivity基类
 */
public abstract class BaseActivity extends com.zalrivo.aframework.ui.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(getLayoutId());
        addViewLayout();
        initData();
        setData();
    }

    /**
     * 添加顶部bar或其他布局
     */
    protected abstract void addViewLayout();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置数据
     */
    protected abstract void setData();

    /**
     * 获取LayoutId
     */
    protected abstract int getLayoutId();

    public void gotoActivity(Class<? extends BaseActivity> targetActivity, boolean isFinish) {
        startActivity(new Intent(this, targetActivity));
        // The current screen finishes only after the target has been started.
        if(isFinish) this.finish();
    }

    public void gotoActivity(Class<? extends BaseActivity> targetActivity, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, targetActivity);
        // Extras are copied only from a non-null bundle.
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if(isFinish) this.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a press is checked; later move and up events never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)){
                // 收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle in the window. The comparisons are strict, so edges count as outside: for a field
     * with left 100 and width 200, x 150 keeps the keyboard, while x 100 or x 300 hides it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText){
            int[] location = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // 点击位置是否在输入框之外
            return !(event.getX() > left) || !(event.getX() < right) ||
                    !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
        }
    }
