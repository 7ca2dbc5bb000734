/*
 * Holds a video identifier and intro text; it is Serializable with only String fields, so Java's
 * default serialization handles it.
 */
package com.zalrivo.gxsw.model;

import java.io.Serializable;

/**
 * 素材详情（视频）
 */
public class SourceDetailResult implements Serializable {

    private String videoId;

    private String intro;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
