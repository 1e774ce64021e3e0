package com.evtetro.xgjy.bean;

/**
 * Code and message that every API answer carries; 200 means success.
 */
public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
