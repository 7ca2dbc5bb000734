/*
 * One source item: two separate ids, a numeric type, intro text, an image address and a play
 * address.
 */
package com.zalrivo.gxsw.model;

/**
 * 素材：type为2是视频
 */
public class SourceResult {

    /**
     * id and sourceId are distinct fields; SourceDetailParams is keyed by a sourceId string.
     */
    private String id;

    private String sourceId;

    /**
     * An int that is 0 until set, which is not the video value.
     */
    private int type;

    private String intro;

    private String imgUrl;

    /**
     * Stored as given; nothing here ties a play address to the type being the video value.
     */
    private String playUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
