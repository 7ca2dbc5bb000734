package com.zalrivo.gxsw.model.orderpay;

/**
 * 微信小程序支付（不读取内容）
 */
public class WXPayLaInfo {
}
