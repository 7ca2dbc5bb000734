/*
 * Callback contract for success, failure with a message, or cancellation.
 */
package com.zalrivo.gxsw.wxapi;

public interface OnResponseListener {

    /**
     * 接收成功
     */
    void onSuccess();

    /**
     * 接收失败
     */
    void onFail(String msg);

    /**
     * 取消
     */
    void onCancel();

}
