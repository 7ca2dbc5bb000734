/*
 * Holds one orderInfo string, stored and returned exactly as the setter receives it.
 */
package com.zalrivo.gxsw.model.orderpay;

/**
 * 支付宝APP支付
 */
public class AliPayAppInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
