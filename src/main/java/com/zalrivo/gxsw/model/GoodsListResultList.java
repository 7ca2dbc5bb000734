/*
 * Groups three lists: goodsList, goodsGroups and groups. Each is set on its own and may be null.
 * Each getter returns the same list instance that was stored, so a caller that edits it also edits
 * this holder.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

public class GoodsListResultList {
    private List<GoodsListResult>goodsList;
    private List<GoodsGroups>goodsGroups;
    private List<Groups>groups;

    public List<GoodsGroups> getGoodsGroups() {
        return goodsGroups;
    }

    public void setGoodsGroups(List<GoodsGroups> goodsGroups) {
        this.goodsGroups = goodsGroups;
    }

    public List<GoodsListResult> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListResult> goodsList) {
        this.goodsList = goodsList;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }
}
