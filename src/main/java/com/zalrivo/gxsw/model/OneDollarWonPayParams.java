/*
 * Payment request made of a step number, an oid, a num, an order id and a channel code.
 */
package com.zalrivo.gxsw.model;

/**
 * 一元购支付参数：step 1下单 2确认支付宝结果
 */
public class OneDollarWonPayParams {

    /**
     * 0 until set, which is neither of the defined steps.
     */
    private int step;

    private String oid;

    /**
     * num is held as a String, not a number.
     */
    private String num;

    /**
     * Shares its name and type with DoOrderPaymentIn.orderId; that class also has the same step
     * and channel fields.
     */
    private String orderId;

    private int channel;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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
