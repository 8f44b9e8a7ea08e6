/*
 * No field has a setter, so code and data are fixed once constructed; the one-argument constructor
 * leaves data null.
 */
package com.zy.glb.bean;

/**
 * EventBus message: a code saying what happened and an optional payload.
 */
public class Event<T> {
    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
