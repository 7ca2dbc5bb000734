package com.zalrivo.gxsw.model;

/**
 * 首页优质课程（字段同课程列表项）
 */
public class CourseResult extends CourseListResult {
}
