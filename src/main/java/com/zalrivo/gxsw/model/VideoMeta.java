package com.zalrivo.gxsw.model;

/**
 * 视频信息（不读取内容）
 */
public class VideoMeta {
}
