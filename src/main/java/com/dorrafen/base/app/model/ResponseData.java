/*
 * Generic holder for the server's reply envelope, filled through setters and read back through
 * getters.
 */
package com.dorrafen.base.app.model;

/**
 * The server's envelope {code, msg, data}: code 0 is success.
 */
public class ResponseData<T> {

    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The cast is unchecked because of erasure, so a wrongly typed value fails only later, where
     * getData's result is used as T.
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }
}
