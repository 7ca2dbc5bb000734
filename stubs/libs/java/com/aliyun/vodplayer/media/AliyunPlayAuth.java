// Stand-in for the Aliyun player's play auth (com.aliyun.vodplayer.media.AliyunPlayAuth): which video to play
// (video id, play auth string from the server, title, quality), made by AliyunPlayAuthBuilder.
package com.aliyun.vodplayer.media;

/**
 * Build copies the builder's four values, so later setter calls on the same builder do not change
 * an auth already built.
 */
public class AliyunPlayAuth {

    private final String vid;
    private final String playAuth;
    private final String title;
    private final String quality;

    private AliyunPlayAuth(AliyunPlayAuthBuilder builder) {
        vid = builder.vid;
        playAuth = builder.playAuth;
        title = builder.title;
        quality = builder.quality;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public static class AliyunPlayAuthBuilder {

        private String vid;
        private String playAuth;
        private String title;
        private String quality;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(this);
        }
    }
}
