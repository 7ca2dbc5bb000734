/*
 * Wraps a list of SourceResult items; the getter returns the stored list itself.
 */
package com.zalrivo.gxsw.model;

import java.util.List;

/**
 * 素材列表
 */
public class SourceActionList {

    private List<SourceResult> sources;

    public List<SourceResult> getSources() {
        return sources;
    }

    public void setSources(List<SourceResult> sources) {
        this.sources = sources;
    }
}
