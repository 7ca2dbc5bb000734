/*
 * Holds one BigDecimal amount, null until set, so exact decimal values survive.
 */
package com.zalrivo.gxsw.model;

import java.math.BigDecimal;

/**
 * 签到结果：红包金额
 */
public class SignInInfo {

    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
