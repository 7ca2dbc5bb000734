/*
 * Holds one content string, null until set, behind a plain accessor pair.
 */
package com.zalrivo.gxsw.model;

/**
 * 首页公告
 */
public class TipsResult {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
