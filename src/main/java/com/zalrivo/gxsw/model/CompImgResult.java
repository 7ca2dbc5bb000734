/*
 * Pairs a string identifier with an image address, each read and set through its own accessor;
 * nothing else is held.
 */
package com.zalrivo.gxsw.model;

/**
 * 公司要闻
 */
public class CompImgResult {

    private String id;

    private String imgurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
