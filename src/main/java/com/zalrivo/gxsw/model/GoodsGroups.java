/*
 * A named group together with the goods listed under it; getGoods returns the stored list itself,
 * not a copy.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

/**
 * 商品分组及其商品
 */
public class GoodsGroups {

    private String groupId;

    private String name;

    /**
     * Null until set, so iterating it needs a null check.
     */
    private List<GoodsListResult> goods;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsListResult> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsListResult> goods) {
        this.goods = goods;
    }
}
