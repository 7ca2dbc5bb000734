/*
 * Holds an id and a name as strings; the accessors neither validate nor copy, so null passes
 * through.
 */
package com.zalrivo.gxsw.model;

/**
 * 课程分类
 */
public class CourseClassResult {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
