/*
 * Pairs a play auth string with a VideoMeta object. Both are null until set, and nothing here
 * checks that they belong together.
 */
package com.zalrivo.gxsw.model;

public class GetPlayAuthResult {
    private String playAuthString;
    private VideoMeta videoMeta;

    public String getPlayAuthString() {
        return playAuthString;
    }

    public void setPlayAuthString(String playAuthString) {
        this.playAuthString = playAuthString;
    }

    public VideoMeta getVideoMeta() {
        return videoMeta;
    }

    public void setVideoMeta(VideoMeta videoMeta) {
        this.videoMeta = videoMeta;
    }
}
