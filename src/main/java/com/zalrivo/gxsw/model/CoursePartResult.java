/*
 * One part of a course: id, title, duration text and a video identifier. It implements
 * Serializable, and every field is a String, which is itself serializable, so instances can pass
 * through Java serialization whole.
 */
package com.zalrivo.gxsw.model;

import java.io.Serializable;

/**
 * 课件（章节）
 */
public class CoursePartResult implements Serializable {

    private String id;

    private String title;

    /**
     * Duration is kept as text, not a number, so any arithmetic needs parsing first.
     */
    private String duration;

    private String videoId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
