package com.zalrivo.gxsw.model.orderpay;

/**
 * Holds direct_url and indirect_url, both null until set. Unlike the two AliPay types, its direct
 * value is named as a URL rather than a form.
 */
public class WXPayWapInfo {
    private String direct_url;
    private String indirect_url;

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public String getIndirect_url() {
        return indirect_url;
    }

    public void setIndirect_url(String indirect_url) {
        this.indirect_url = indirect_url;
    }
}
