/*
 * Wraps one list of SourceDetailResult; the getter returns the stored list itself, so edits made
 * through it change this object.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

public class SourceList {

  private List<SourceDetailResult> sourceList;

  public List<SourceDetailResult> getSourceList() {
    return sourceList;
  }

  public void setSourceList(List<SourceDetailResult> sourceList) {
    this.sourceList = sourceList;
  }
}
