/*
 * Holds one course entry: text fields, a price and several counts. Every value is stored and
 * returned as given, with no checks. Each field is null until its setter runs.
 */
package com.zalrivo.gxsw.model;

import java.math.BigDecimal;

public class CourseListResult {

  private String id;

  private String imgurl;

  private String name;

  private String intro;

  /**
   * Boxed Integer rather than int, so an absent value stays null instead of becoming 0. The same
   * holds for indate, studyCount and chapterCount, and callers must check for null before
   * unboxing.
   */
  private Integer plaUserId;

  private String des;

  /**
   * BigDecimal holds a value such as 19.90 exactly, rather than as the nearest binary double, so
   * sums and comparisons of amounts do not pick up rounding error.
   */
  private BigDecimal payAmount;

  private Integer indate;

  private String ccid;

  private Integer studyCount;

  private Integer chapterCount;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getImgurl() {
    return imgurl;
  }

  public void setImgurl(String imgurl) {
    this.imgurl = imgurl;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public Integer getPlaUserId() {
    return plaUserId;
  }

  public void setPlaUserId(Integer plaUserId) {
    this.plaUserId = plaUserId;
  }

  public String getDes() {
    return des;
  }

  public void setDes(String des) {
    this.des = des;
  }

  public BigDecimal getPayAmount() {
    return payAmount;
  }

  public void setPayAmount(BigDecimal payAmount) {
    this.payAmount = payAmount;
  }

  public Integer getIndate() {
    return indate;
  }

  public void setIndate(Integer indate) {
    this.indate = indate;
  }

  public String getCcid() {
    return ccid;
  }

  public void setCcid(String ccid) {
    this.ccid = ccid;
  }

  public Integer getStudyCount() {
    return studyCount;
  }

  public void setStudyCount(Integer studyCount) {
    this.studyCount = studyCount;
  }

  public Integer getChapterCount() {
    return chapterCount;
  }

  public void setChapterCount(Integer chapterCount) {
    this.chapterCount = chapterCount;
  }
}
