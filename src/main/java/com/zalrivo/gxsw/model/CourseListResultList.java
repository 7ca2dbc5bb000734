/*
 * Wraps one list of CourseListResult; the getter returns the stored list itself, so edits made
 * through it change this object.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

public class CourseListResultList {

  private List<CourseListResult> courseList;

  public List<CourseListResult> getCourseList() {
    return courseList;
  }

  public void setCourseList(List<CourseListResult> courseList) {
    this.courseList = courseList;
  }
}
