/*
 * Carries a single banner image address, exposed through one getter and setter pair.
 */
package com.zalrivo.gxsw.model;

/**
 * 首页广告
 */
public class BigBannerListResult {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
