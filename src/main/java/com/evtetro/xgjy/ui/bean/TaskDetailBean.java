/*
 * Holds a task's apply list: the order count, the number of people wanted, the escrow amount and
 * the applicants, each with ids, a name, a phone and a status.
 */
package com.evtetro.xgjy.ui.bean;

import java.io.Serializable;
import java.util.List;

public class TaskDetailBean {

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

    public static class DataBean implements Serializable {

        private int order_count;
        private int people_number;
        /**
         * escrow_amount is a String here but a double in BaseListBean.DataBean, so values from the
         * two cannot be compared without parsing.
         */
        private String escrow_amount;
        private List<ApplyBean> apply;

        public int getOrder_count() {
            return order_count;
        }

        public int getPeople_number() {
            return people_number;
        }

        public String getEscrow_amount() {
            return escrow_amount;
        }

        public List<ApplyBean> getApply() {
            return apply;
        }

        /**
         * ApplyBean is Serializable like its parent, so the whole apply list serializes with it.
         * status is text and the only field with a setter, so a row's status can be changed in
         * place without reloading the list.
         */
        public static class ApplyBean implements Serializable {

            private int id;
            private int task_id;
            private String personal_name;
            private String phone;
            private String status;

            public int getId() {
                return id;
            }

            public int getTask_id() {
                return task_id;
            }

            public String getPersonal_name() {
                return personal_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
