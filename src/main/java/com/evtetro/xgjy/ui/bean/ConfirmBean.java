/*
 * Carries the answer code and an untyped data value that callers must cast.
 */
package com.evtetro.xgjy.ui.bean;

public class ConfirmBean {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
