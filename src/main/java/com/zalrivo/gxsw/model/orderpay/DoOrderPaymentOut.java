/*
 * Wraps one ExtraInfo payInfo, the same type OneDollarWonPayResult carries beside its order id.
 */
package com.zalrivo.gxsw.model.orderpay;

/**
 * 订单支付结果
 */
public class DoOrderPaymentOut {

    private ExtraInfo payInfo;

    public ExtraInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(ExtraInfo payInfo) {
        this.payInfo = payInfo;
    }
}
