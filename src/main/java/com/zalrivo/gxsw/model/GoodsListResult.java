/*
 * One goods item: id, name, image address, and a current and an original price.
 */
package com.zalrivo.gxsw.model;

/**
 * 商品
 */
public class GoodsListResult {

    private String goodsId;

    private String name;

    private String imageUrl;

    /**
     * Boxed Double, so null when unset and unboxing then throws NullPointerException; binary
     * floating point also means values such as 0.1 are not exact.
     */
    private Double price;

    /**
     * Same type as price, so a price below it, e.g. 99.0 against 129.0, can be detected with a
     * plain comparison once both are non-null.
     */
    private Double originalPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }
}
