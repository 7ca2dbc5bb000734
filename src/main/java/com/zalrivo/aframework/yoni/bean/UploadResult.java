/*
 * Upload response bean that fastjson fills from the reply; on failure CJUpload builds one itself,
 * with code ERROR and the exception message.
 */
package com.zalrivo.aframework.yoni.bean;

/**
 * 上传返回：{code, message, file: {url}}，code为0表示成功
 */
public class UploadResult {

    public static final int ERROR = -1;

    private int code;

    private String message;

    /**
     * Null on failures built locally, which CJUpload then sends to the page as null data.
     */
    private UploadFile file;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UploadFile getFile() {
        return file;
    }

    public void setFile(UploadFile file) {
        this.file = file;
    }

    /**
     * Serialized for the page as {url}.
     */
    public static class UploadFile {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
