/*
 * Collects six separately typed lists into one object, each with a plain getter and setter.
 * Nothing links the lists to one another, and any of them is null until its setter runs. Each
 * getter returns the stored list itself rather than a copy.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

public class IndexResult {
    private List<BigBannerListResult> bannerResult;

    private List<NavigationButtonListResult> buttonResult;

    /**
     * Element type is TipsResult, and getTypeResult and setTypeResult use that same type.
     */
    private List<TipsResult> typeResult;

    private List<CompImgResult> compImgResult;

    /**
     * Uses the same element type, GoodsListResult, as goodsList in GoodsListResultList, so the
     * same item objects fit both holders.
     */
    private List<GoodsListResult> goodsResult;

    private List<CourseResult> courseResult;

    public List<BigBannerListResult> getBannerResult() {
        return bannerResult;
    }

    public void setBannerResult(List<BigBannerListResult> bannerResult) {
        this.bannerResult = bannerResult;
    }

    public List<NavigationButtonListResult> getButtonResult() {
        return buttonResult;
    }

    public void setButtonResult(List<NavigationButtonListResult> buttonResult) {
        this.buttonResult = buttonResult;
    }

    public List<TipsResult> getTypeResult() {
        return typeResult;
    }

    public void setTypeResult(List<TipsResult> typeResult) {
        this.typeResult = typeResult;
    }

    public List<CompImgResult> getCompImgResult() {
        return compImgResult;
    }

    public void setCompImgResult(List<CompImgResult> compImgResult) {
        this.compImgResult = compImgResult;
    }

    public List<GoodsListResult> getGoodsResult() {
        return goodsResult;
    }

    public void setGoodsResult(List<GoodsListResult> goodsResult) {
        this.goodsResult = goodsResult;
    }

    public List<CourseResult> getCourseResult() {
        return courseResult;
    }

    public void setCourseResult(List<CourseResult> courseResult) {
        this.courseResult = courseResult;
    }
}
