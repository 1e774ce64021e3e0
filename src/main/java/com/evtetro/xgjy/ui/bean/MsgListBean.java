/*
 * Holds a list of messages, each a text and its creation time as a string; a missing list reads as
 * null, not empty.
 */
package com.evtetro.xgjy.ui.bean;

import java.util.List;

public class MsgListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String message;
        private String created_at;

        public String getMessage() {
            return message;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
