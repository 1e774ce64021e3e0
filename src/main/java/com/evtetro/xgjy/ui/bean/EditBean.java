/*
 * Wraps an answer whose data holds only an id; a missing data object makes getData return null, so
 * check it before getId.
 */
package com.evtetro.xgjy.ui.bean;

public class EditBean {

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

        private int id;

        public int getId() {
            return id;
        }
    }
}
