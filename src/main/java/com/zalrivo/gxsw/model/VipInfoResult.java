/*
 * Holds identity, contact, password and bank details together with four photo fields. Every field
 * is a String, and the setters store values unchanged, so the same object can be filled from a
 * response and then sent back as it is.
 */
package com.zalrivo.gxsw.model;

/**
 * 会员信息，也作为更新会员信息的参数
 */
public class VipInfoResult {

    private String name;

    /**
     * Held as a String, so letters and leading zeros in the value stay intact.
     */
    private String idcard;

    private String phone;

    private String password;

    private String bankName;

    private String bankAddress;

    /**
     * Held as a String, so a value such as 0012 keeps its leading zeros, which a numeric field
     * would drop, and long digit runs cannot overflow.
     */
    private String bankCode;

    /**
     * Photo fields come in Before and After pairs for the ID card and the bank card; they hold
     * text, not image objects, and are null until set.
     */
    private String idcardPhotoBefore;

    private String idcardPhotoAfter;

    private String bankPhotoBefore;

    private String bankPhotoAfter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getIdcardPhotoBefore() {
        return idcardPhotoBefore;
    }

    public void setIdcardPhotoBefore(String idcardPhotoBefore) {
        this.idcardPhotoBefore = idcardPhotoBefore;
    }

    public String getIdcardPhotoAfter() {
        return idcardPhotoAfter;
    }

    public void setIdcardPhotoAfter(String idcardPhotoAfter) {
        this.idcardPhotoAfter = idcardPhotoAfter;
    }

    public String getBankPhotoBefore() {
        return bankPhotoBefore;
    }

    public void setBankPhotoBefore(String bankPhotoBefore) {
        this.bankPhotoBefore = bankPhotoBefore;
    }

    public String getBankPhotoAfter() {
        return bankPhotoAfter;
    }

    public void setBankPhotoAfter(String bankPhotoAfter) {
        this.bankPhotoAfter = bankPhotoAfter;
    }
}
