/*
 * Identifies who asks and what is to be played: a numeric user id plus string ids for the video,
 * chapter and course.
 */
package com.zalrivo.gxsw.model;

/**
 * 获取播放凭证参数
 */
public class GetPlayAuthParams {

    /**
     * An int, so an unset user id is 0; LoginResult also holds the user id as an int, so the two
     * can be passed straight across.
     */
    private int userId;

    private String videoId;

    private String chapterId;

    private String courseId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
