/*
 * One button entry: a type code, the id it refers to, a label and an image address.
 */
package com.zalrivo.gxsw.model;

/**
 * 首页按钮：type 1课程详情 2热销展区 3商品分组 4单个商品 5材料图库 6材料图库二级页 7新闻二级页 8关于我们 9转盘抽奖 10一元购
 */
public class NavigationButtonListResult {

    /**
     * Boxed Integer, so it can be null; switching on it directly would then throw
     * NullPointerException during unboxing.
     */
    private Integer type;

    /**
     * A plain string whose meaning is read according to type.
     */
    private String referenceId;

    private String name;

    private String imageUrl;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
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
}
