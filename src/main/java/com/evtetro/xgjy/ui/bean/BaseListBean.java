/*
 * Defines one flat row type shared by task lists, order lists and task details, with plain and
 * task_-prefixed variants of id, title and fee side by side. The outer class has no fields of its
 * own and only names DataBean. Fields missing from an answer keep Java defaults: null for strings
 * and 0 for numbers.
 */
package com.evtetro.xgjy.ui.bean;

import java.io.Serializable;

/**
 * DataBean is the one row type of task and order lists and of task details.
 */
public class BaseListBean {

    /**
     * Serializable lets a whole row be written out as one value; every field is a String, int or
     * double, so the whole row serializes without extra work.
     */
    public static class DataBean implements Serializable {

        /**
         * id and task_id are read separately and neither falls back to the other; an absent one
         * reads as 0, which cannot be told apart from a real 0.
         */
        private int id;
        private int task_id;
        /**
         * title and task_title, like fee and task_fee, are independent; a missing one is null, so
         * display code must check which one the answer filled.
         */
        private String title;
        private String task_title;
        /**
         * Money here is text (fee, task_fee, integrity_amount, account) while escrow_amount is a
         * double, so sums need parsing first, and parsing a null string throws.
         */
        private String fee;
        private String task_fee;
        /**
         * apply_number and people_number are plain counts; nothing here keeps apply_number at or
         * below people_number.
         */
        private int apply_number;
        private int people_number;
        private String company_logo;
        private String company_name;
        private String content;
        /**
         * distance is text as sent, so sorting by it needs parsing first.
         */
        private String distance;
        /**
         * The time fields are strings in whatever format the answer uses; nothing here parses or
         * checks them.
         */
        private String sign_end_time;
        private String start_time;
        private String task_time;
        private String publish_time;
        private String task_sn;
        private String local;
        /**
         * local_coordinate is one string rather than two doubles; splitting it into latitude and
         * longitude is left to the reader.
         */
        private String local_coordinate;
        private String phone_number;
        private String contact_name;
        /**
         * is_cancel, is_delete and is_expire are int flags; an absent key reads as 0, the same as
         * a present 0.
         */
        private int is_cancel;
        private int is_delete;
        private int is_expire;
        /**
         * jump_type is the only field with a setter, so it is the one value code can change on a
         * row after parsing.
         */
        private int jump_type;
        private String integrity_amount;
        private String account;
        private double escrow_amount;

        public int getId() {
            return id;
        }

        public int getTask_id() {
            return task_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTask_title() {
            return task_title;
        }

        public String getFee() {
            return fee;
        }

        public String getTask_fee() {
            return task_fee;
        }

        public int getApply_number() {
            return apply_number;
        }

        public int getPeople_number() {
            return people_number;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getContent() {
            return content;
        }

        public String getDistance() {
            return distance;
        }

        public String getSign_end_time() {
            return sign_end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTask_time() {
            return task_time;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getTask_sn() {
            return task_sn;
        }

        public String getLocal() {
            return local;
        }

        public String getLocal_coordinate() {
            return local_coordinate;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getContact_name() {
            return contact_name;
        }

        public int getIs_cancel() {
            return is_cancel;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public int getIs_expire() {
            return is_expire;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getIntegrity_amount() {
            return integrity_amount;
        }

        public String getAccount() {
            return account;
        }

        public double getEscrow_amount() {
            return escrow_amount;
        }
    }
}
