/*
 * Paging request: a type id plus a page number and a page size.
 */
package com.zalrivo.gxsw.model;

/**
 * 课程列表参数：pageNo从1开始
 */
public class SourceListParams {

    private String typeId;

    /**
     * An int that defaults to 0, which is below the first valid page.
     */
    private int pageNo;

    /**
     * Also 0 until set; the setter accepts any int.
     */
    private int pageSize;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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
