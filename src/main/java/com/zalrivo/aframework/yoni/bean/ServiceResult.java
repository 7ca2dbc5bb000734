/*
 * Generic response envelope for a service call. T is the type that result is decoded to; for
 * example, CJRequest asks for Object, and a JSON object then arrives as a Map.
 */
package com.zalrivo.aframework.yoni.bean;

/**
 * 服务返回：{code, message, errMsg, seq, result}，code为0表示成功
 */
public class ServiceResult<T> {

    /**
     * Both constants are negative, so they never collide with the success code 0.
     */
    public static final int STATUS_NETWORK_ERROR = -1;

    public static final int STATUS_INNER_EXCEPTION = -2;

    private int code;

    private String message;

    /**
     * Kept alongside message; CJRequest forwards only message to the page.
     */
    private String errMsg;

    private String seq;

    /**
     * With T as Object, fastjson gives a JSONObject for an object, which CJRequest passes on as a
     * Map.
     */
    private T result;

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

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /** 内部异常，不参与json */
    private transient Exception exception;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
