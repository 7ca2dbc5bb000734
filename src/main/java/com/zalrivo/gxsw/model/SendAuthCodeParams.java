/*
 * Single-field holder; the setter stores the phone text exactly as given.
 */
package com.zalrivo.gxsw.model;

/**
 * 发送验证码参数：phone为AES加密文本
 */
public class SendAuthCodeParams {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
