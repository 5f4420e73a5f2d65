/*
 * Holder for one parsed server reply. HttpResponseHandler fills all three fields and treats code
 * 200 as success.
 */
package com.obveria.network.entity;

/**
 * 服务器返回的数据：code、message、obj（obj为json文字，没有时为""）
 */
public class BaseJsonEntity {
    /**
     * Result code taken from the reply body, separate from the HTTP status.
     */
    private int code;
    private String message;
    private String obj;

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

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
