/*
 * Wraps one task in the shared BaseListBean.DataBean row type, along with the answer's code and
 * msg.
 */
package com.evtetro.xgjy.ui.bean;

public class TaskDetail {

    private int code;
    private String msg;
    private BaseListBean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BaseListBean.DataBean getData() {
        return data;
    }
}
