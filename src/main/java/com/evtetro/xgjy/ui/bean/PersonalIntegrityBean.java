/*
 * Has the same shape as PayBean, with code, msg and a data object holding a single orderString,
 * but it is a separate type, so neither can stand in for the other.
 */
package com.evtetro.xgjy.ui.bean;

public class PersonalIntegrityBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
