/*
 * Holds one page of task rows in BaseListBean.DataBean form, with an is_expire flag on the answer
 * itself beside code and msg.
 */
package com.evtetro.xgjy.ui.bean;

import java.util.List;

public class QyTaskListBean {

    private int code;
    private String msg;
    /**
     * This is_expire belongs to the whole answer, apart from each row's own is_expire, and reads 0
     * when absent.
     */
    private int is_expire;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getIs_expire() {
        return is_expire;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private int current_page;
        private int last_page;
        private List<BaseListBean.DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<BaseListBean.DataBean> getData() {
            return data;
        }
    }
}
