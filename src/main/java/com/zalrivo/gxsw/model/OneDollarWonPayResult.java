/*
 * Result carrying an order id and an ExtraInfo payInfo, the same payInfo type that
 * DoOrderPaymentOut returns without an order id.
 */
package com.zalrivo.gxsw.model;

import com.zalrivo.gxsw.model.orderpay.ExtraInfo;

/**
 * 一元购支付结果
 */
public class OneDollarWonPayResult {

    private String orderId;

    private ExtraInfo payInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ExtraInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(ExtraInfo payInfo) {
        this.payInfo = payInfo;
    }
}
