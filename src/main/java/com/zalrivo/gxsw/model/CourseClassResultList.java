/*
 * Wraps one list of CourseClassResult; the getter returns the stored list itself, so edits made
 * through it change this object.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

public class CourseClassResultList {

  private List<CourseClassResult> courseTypes;

  public List<CourseClassResult> getCourseTypes() {
    return courseTypes;
  }

  public void setCourseTypes(List<CourseClassResult> courseTypes) {
    this.courseTypes = courseTypes;
  }
}
