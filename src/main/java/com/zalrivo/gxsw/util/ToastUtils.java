/*
 * Shows app-wide toasts through one lazily created singleton that cancels the previous toast
 * before each new one, so messages replace each other rather than queue.
 */
package com.zalrivo.gxsw.util;

import android.widget.Toast;

import com.zalrivo.aframework.AFrameworkApplication;

/**
 * Toast工具类，全局只用一个Toast
 */
public class ToastUtils {

    private static ToastUtils instance;
    private Toast toast;

    private ToastUtils() {
    }

    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId) {
        // The resource id is resolved with the application context, so no Activity is needed.
        showToast(AFrameworkApplication.getContext().getString(resId));
    }

    /**
     * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public void showToast(String msg, int duration) {
        cancel();
        toast = Toast.makeText(AFrameworkApplication.getContext(), msg, duration);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes a second cancel a no-op.
            toast = null;
        }
    }
}
