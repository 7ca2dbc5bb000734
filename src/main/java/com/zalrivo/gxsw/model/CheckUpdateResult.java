/*
 * Answer to an update check: flag, download address, description text and force indicator.
 */
package com.zalrivo.gxsw.model;

/**
 * 检查更新结果：needUpdate为1时提示，force 0不强制 1强制
 */
public class CheckUpdateResult {

    /**
     * Primitive int, so it reads as 0 until set.
     */
    private int needUpdate;

    private String url;

    private String desc;

    /**
     * Boxed, so it may be null; unboxing it then throws NullPointerException.
     */
    private Integer force;

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getForce() {
        return force;
    }

    public void setForce(Integer force) {
        this.force = force;
    }
}
