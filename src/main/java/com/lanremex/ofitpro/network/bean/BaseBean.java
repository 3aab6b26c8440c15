package com.lanremex.ofitpro.network.bean;

/**
 * The server's common answer: a code, a message and the data of the call.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
