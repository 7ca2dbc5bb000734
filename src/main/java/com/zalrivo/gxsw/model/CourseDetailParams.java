/*
 * Single-field holder; the course identifier is a string and may be left null.
 */
package com.zalrivo.gxsw.model;

/**
 * 课程详情参数
 */
public class CourseDetailParams {

    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
