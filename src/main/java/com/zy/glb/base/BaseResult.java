/*
 * Generic wrapper filled from each JSON response, with the payload type chosen by the caller. code
 * is text, so success means the string "200", not a number.
 */
package com.zy.glb.base;

/**
 * The server's envelope for every response: code "200" is success, any other code comes with a
 * message; data is the payload.
 */
public class BaseResult<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
