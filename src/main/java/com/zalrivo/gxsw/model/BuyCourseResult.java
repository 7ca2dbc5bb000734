/*
 * Holds the outcome of a course purchase: the courseId and buyCourseId, a payInfo of type
 * ExtraInfo with per-channel payment data, and an onlineFlag.
 */
package com.zalrivo.gxsw.model;

import com.zalrivo.gxsw.model.orderpay.ExtraInfo;

public class BuyCourseResult {
    private String courseId;

    private String buyCourseId;

    private ExtraInfo payInfo;

    /**
     * Primitive int, so a value that is never set reads as 0 rather than null.
     */
    private int onlineFlag;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBuyCourseId() {
        return buyCourseId;
    }

    public void setBuyCourseId(String buyCourseId) {
        this.buyCourseId = buyCourseId;
    }

    public ExtraInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(ExtraInfo payInfo) {
        this.payInfo = payInfo;
    }

    public int getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(int onlineFlag) {
        this.onlineFlag = onlineFlag;
    }
}
