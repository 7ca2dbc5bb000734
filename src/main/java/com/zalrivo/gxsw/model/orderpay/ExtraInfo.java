package com.zalrivo.gxsw.model.orderpay;

/**
 * Groups eight optional payment payloads, three for ali_pay channels and five for wx_pay channels,
 * each in its own typed field. Nothing here ties them together: any number may be set, none is
 * required, and each getter returns null until its setter runs.
 */
public class ExtraInfo {
    private AliPayAppInfo ali_pay_app;

    private AliPayWapInfo ali_pay_wap;

    private AliPayPCInfo ali_pay_pc;

    private WXPayAppInfo wx_pay_app;

    private WXPayPubInfo wx_pay_pub;

    private WXPayWapInfo wx_pay_wap;

    private WXPayLaInfo wx_pay_la;

    private WXPayScanInfo wx_pay_scan;

    /**
     * Accessor names keep the underscore field names unchanged; for example, getAli_pay_app reads
     * ali_pay_app, and the same pattern holds for all eight fields.
     */
    public AliPayAppInfo getAli_pay_app() {
        return ali_pay_app;
    }

    public void setAli_pay_app(AliPayAppInfo ali_pay_app) {
        this.ali_pay_app = ali_pay_app;
    }

    public AliPayWapInfo getAli_pay_wap() {
        return ali_pay_wap;
    }

    public void setAli_pay_wap(AliPayWapInfo ali_pay_wap) {
        this.ali_pay_wap = ali_pay_wap;
    }

    public AliPayPCInfo getAli_pay_pc() {
        return ali_pay_pc;
    }

    public void setAli_pay_pc(AliPayPCInfo ali_pay_pc) {
        this.ali_pay_pc = ali_pay_pc;
    }

    public WXPayAppInfo getWx_pay_app() {
        return wx_pay_app;
    }

    public void setWx_pay_app(WXPayAppInfo wx_pay_app) {
        this.wx_pay_app = wx_pay_app;
    }

    public WXPayPubInfo getWx_pay_pub() {
        return wx_pay_pub;
    }

    public void setWx_pay_pub(WXPayPubInfo wx_pay_pub) {
        this.wx_pay_pub = wx_pay_pub;
    }

    public WXPayWapInfo getWx_pay_wap() {
        return wx_pay_wap;
    }

    public void setWx_pay_wap(WXPayWapInfo wx_pay_wap) {
        this.wx_pay_wap = wx_pay_wap;
    }

    public WXPayLaInfo getWx_pay_la() {
        return wx_pay_la;
    }

    public void setWx_pay_la(WXPayLaInfo wx_pay_la) {
        this.wx_pay_la = wx_pay_la;
    }

    public WXPayScanInfo getWx_pay_scan() {
        return wx_pay_scan;
    }

    public void setWx_pay_scan(WXPayScanInfo wx_pay_scan) {
        this.wx_pay_scan = wx_pay_scan;
    }
}
