/*
 * Profile data: head image, nickname, phone and level, followed by four name and balance pairs for
 * cash, consume, recharge and redBag. Each balance is a BigDecimal, so amounts keep exact decimal
 * digits, and each balance has a text name field beside it. Every field is null until its setter
 * runs, and the setters store values unchanged.
 */
package com.zalrivo.gxsw.model;

import java.math.BigDecimal;

/**
 * 个人信息
 */
public class Userinfo {

    private String headimg;

    private String nickname;

    private String phone;

    /**
     * Level is held as a String, not a number.
     */
    private String level;

    /**
     * Each name field pairs with the balance field that follows it, e.g. cashName with
     * cashBalance.
     */
    private String cashName;

    /**
     * BigDecimal keeps exact digits; compare balances with compareTo, since equals treats 1.0 and
     * 1.00 as different.
     */
    private BigDecimal cashBalance;

    private String consumeName;

    private BigDecimal consumeBalance;

    private String rechargeName;

    private BigDecimal rechargeBalance;

    private String redBagName;

    /**
     * Like the other balances it is null until set, and BigDecimal.add throws NullPointerException
     * on a null argument, so sums need a check first.
     */
    private BigDecimal redBagBalance;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCashName() {
        return cashName;
    }

    public void setCashName(String cashName) {
        this.cashName = cashName;
    }

    public BigDecimal getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(BigDecimal cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public void setConsumeName(String consumeName) {
        this.consumeName = consumeName;
    }

    public BigDecimal getConsumeBalance() {
        return consumeBalance;
    }

    public void setConsumeBalance(BigDecimal consumeBalance) {
        this.consumeBalance = consumeBalance;
    }

    public String getRechargeName() {
        return rechargeName;
    }

    public void setRechargeName(String rechargeName) {
        this.rechargeName = rechargeName;
    }

    public BigDecimal getRechargeBalance() {
        return rechargeBalance;
    }

    public void setRechargeBalance(BigDecimal rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }

    public String getRedBagName() {
        return redBagName;
    }

    public void setRedBagName(String redBagName) {
        this.redBagName = redBagName;
    }

    public BigDecimal getRedBagBalance() {
        return redBagBalance;
    }

    public void setRedBagBalance(BigDecimal redBagBalance) {
        this.redBagBalance = redBagBalance;
    }
}
