package com.zalrivo.gxsw.model.orderpay;

/**
 * 微信公众号支付（不读取内容）
 */
public class WXPayPubInfo {
}
