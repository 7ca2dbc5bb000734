package com.zalrivo.gxsw.model.orderpay;

/**
 * 微信扫码支付（不读取内容）
 */
public class WXPayScanInfo {
}
