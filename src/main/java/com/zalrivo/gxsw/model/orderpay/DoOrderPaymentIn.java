/*
 * Order payment request: step, order id and channel code.
 */
package com.zalrivo.gxsw.model.orderpay;

/**
 * 订单支付参数：step 1下单 2确认支付宝结果
 */
public class DoOrderPaymentIn {

    /**
     * step and channel are ints defaulting to 0; OneDollarWonPayParams uses the same three fields
     * plus oid and num.
     */
    private int step;

    private String orderId;

    private int channel;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
