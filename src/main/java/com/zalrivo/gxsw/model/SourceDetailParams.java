/*
 * Single-field holder carrying one source id string, null until set.
 */
package com.zalrivo.gxsw.model;

/**
 * 素材详情、下载参数
 */
public class SourceDetailParams {

    private String sourceId;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
