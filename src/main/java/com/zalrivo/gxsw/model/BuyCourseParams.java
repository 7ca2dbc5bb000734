/*
 * Mutable holder of the values for buying a course. courseId and buyCourseId start null. step and
 * channel are primitive ints that read 0 until set, so an unset value cannot be told from an
 * explicit 0.
 */
package com.zalrivo.gxsw.model;

public class BuyCourseParams {

  private String courseId;

  private int step;

  private String buyCourseId;

  private int channel;

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  public int getStep() {
    return step;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public String getBuyCourseId() {
    return buyCourseId;
  }

  public void setBuyCourseId(String buyCourseId) {
    this.buyCourseId = buyCourseId;
  }

  public int getChannel() {
    return channel;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }
}
