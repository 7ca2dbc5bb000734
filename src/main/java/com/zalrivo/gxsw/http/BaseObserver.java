/*
 * Turns RxJava callbacks for a ServiceResult response into two hooks: onHandleSuccess for code 0,
 * and onHandleError for failures, which by default logs the message and shows it as a toast. An
 * optional progress dialog is shown at construction and dismissed on completion or error.
 * Cancelling the dialog disposes the subscription stored in onSubscribe. Exceptions thrown inside
 * onNext, including those from onHandleSuccess, are logged and swallowed.
 */
package com.zalrivo.gxsw.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.gxsw.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<ServiceResult<T>> {

    private ProgressDialog progressDialog;
    private Disposable disposable;

    /**
     * Set through the String constructor. When non-empty, a successful result also shows the
     * server's message as a toast.
     */
    private String message;


    protected abstract void onHandleSuccess(T t);

    public BaseObserver() {
    }

    /**
     * The dialog shows immediately, so build this on the main thread right before subscribing.
     */
    public BaseObserver(Context context, boolean isShowDialog) {
        if (isShowDialog) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("加载中...");
                progressDialog.setOnCancelListener((dialog) -> {
                    disposable.dispose();
                });
                progressDialog.show();
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
    }

    public BaseObserver(String data) {
        message = data;
    }

    protected void onHandleError(String msg) {
        // Empty text is ignored, so a failure carrying neither message nor errMsg shows nothing.
        if (!StringUtils.isEmpty(msg)) {
            Logger.e(msg);
            ToastUtils.getInstance().showToast(msg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(ServiceResult<T> serviceResult) {
        try {
            if (serviceResult.getCode() == 0) {
                // 业务成功回调
                T t = serviceResult.getResult();
                if (StringUtils.isEmpty(message))
                    onHandleSuccess(t);
                else {
                    onHandleSuccess(t);
                    // Prefers message and falls back to errMsg, the same choice as the failure
                    // branch.
                    onHandleError(!StringUtils.isEmpty(serviceResult.getMessage()) ? serviceResult.getMessage() : serviceResult.getErrMsg());
                }
            } else {
                // 内部错误
                onHandleError(!StringUtils.isEmpty(serviceResult.getMessage()) ? serviceResult.getMessage() : serviceResult.getErrMsg());
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Logger.e(e, e.getMessage());
            // 网络错误也交给调用方处理
            onHandleError("网络连接失败");
        } catch (Exception ex) {
            Logger.e(ex, "onError");
        }
    }

    @Override
    public void onComplete() {
        // onNext never dismisses the dialog; this does, once the single response has been handled.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
