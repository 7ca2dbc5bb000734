/*
 * Same paging shape as SourceListParams, but keyed by a source list id instead of a type id.
 */
package com.zalrivo.gxsw.model;

/**
 * 素材列表参数
 */
public class SourceParams {

    private String sourceListId;

    /**
     * pageNo and pageSize default to 0, and neither setter checks range, so negative values pass
     * through.
     */
    private int pageNo;

    private int pageSize;

    public String getSourceListId() {
        return sourceListId;
    }

    public void setSourceListId(String sourceListId) {
        this.sourceListId = sourceListId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
