package com.zalrivo.gxsw.model;

/**
 * 下载结果（不读取内容）
 */
public class StringResult {
}
