/*
 * Describes one course through text fields, a cover image address, a price, a play code, a
 * favorite flag and the list of its parts. Setters store values as given, and getParts hands back
 * the stored list itself, so changes made through it show up in this object.
 */
package com.zalrivo.gxsw.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 课程详情：play为3或4时需要购买
 */
public class CourseDetailResult {

    private String name;

    private String imgurl;

    private String intro;

    private String content;

    private String des;

    /**
     * Kept as BigDecimal so the amount carries exact decimal digits, e.g. 19.90 stays 19.90 rather
     * than a binary approximation.
     */
    private BigDecimal payAmount;

    /**
     * Primitive int, so it is 0 until set, which is not one of the purchase values.
     */
    private int play;

    /**
     * Primitive boolean, false until set.
     */
    private boolean favorite;

    /**
     * Null until set, so iterating it needs a null check.
     */
    private List<CoursePartResult> parts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<CoursePartResult> getParts() {
        return parts;
    }

    public void setParts(List<CoursePartResult> parts) {
        this.parts = parts;
    }
}
