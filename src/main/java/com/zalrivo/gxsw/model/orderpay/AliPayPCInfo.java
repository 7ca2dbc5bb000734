/*
 * Holds two strings, indirect_url and direct_form, both null until set. AliPayWapInfo has the same
 * two fields, and the accessors keep the underscore names as they stand.
 */
package com.zalrivo.gxsw.model.orderpay;

public class AliPayPCInfo {
    private String indirect_url;
    private String direct_form;

    public String getDirect_form() {
        return direct_form;
    }

    public void setDirect_form(String direct_form) {
        this.direct_form = direct_form;
    }

    public String getIndirect_url() {
        return indirect_url;
    }

    public void setIndirect_url(String indirect_url) {
        this.indirect_url = indirect_url;
    }
}
